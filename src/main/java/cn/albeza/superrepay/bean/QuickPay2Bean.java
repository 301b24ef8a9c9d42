/*
 * Failure response for quick pay; its data holds one field, resMsg, read through
 * getData().getResMsg().
 */
package cn.albeza.superrepay.bean;

/**
 * 快捷支付失败的返回，msg 为空时用 data.resMsg。
 */
public class QuickPay2Bean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resMsg;

        public String getResMsg() {
            return resMsg;
        }
    }
}
