/*
 * Verification response whose only payload is data.code, a string read through
 * getData().getCode().
 */
package cn.albeza.superrepay.bean;

/**
 * 注册、找回密码等校验接口的返回，data.code 在下一步作为 mobile_code 回传。
 */
public class RegBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
