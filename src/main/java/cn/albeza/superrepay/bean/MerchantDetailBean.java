/*
 * Response wrapper for one merchant's details: name, account holder, phone and account number, all
 * strings under data and read only through getters.
 */
package cn.albeza.superrepay.bean;

/**
 * 商户详情。
 */
public class MerchantDetailBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Not Serializable, unlike the DataBeans of the list responses, so it cannot be put into a
     * Serializable extra as it is.
     */
    public static class DataBean {
        private String merchant_name;
        private String account_name;
        private String mobilephone;
        private String account_no;

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getAccount_no() {
            return account_no;
        }
    }
}
