/*
 * Maps only the header object of a response; this class has no body field.
 */
package cn.albeza.superrepay.bean;

/**
 * core2 接口返回的 header 部分，body 由调用方另行解析。
 */
public class JsonHeader {
    private HeaderBean header;

    public HeaderBean getHeader() {
        return header;
    }

    public static class HeaderBean {
        private boolean succeed;
        private String errMsg;
        /**
         * error has no getter, so only succeed and errMsg can be read.
         */
        private String error;

        public boolean getSucceed() {
            return succeed;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
