/*
 * Order-created response for quick pay. Its data carries the channel code, batch and order
 * numbers, amount, fee rate and cvn2, all as strings.
 */
package cn.albeza.superrepay.bean;

/**
 * 快捷支付下单成功的返回，acqCode 为 "HLB" 时还需短信确认。
 */
public class QuickPay1Bean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * acqCode is a string code and is compared with equals, for example against "HLB".
         */
        private String acqCode;
        private String batchNo;
        private String orderNo;
        /**
         * transAmount here and acqFeeRate below are strings, so parse them before any arithmetic.
         */
        private String transAmount;
        private String acqFeeRate;
        private String cvn2;

        public String getAcqCode() {
            return acqCode;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTransAmount() {
            return transAmount;
        }

        public String getAcqFeeRate() {
            return acqFeeRate;
        }

        public String getCvn2() {
            return cvn2;
        }
    }
}
