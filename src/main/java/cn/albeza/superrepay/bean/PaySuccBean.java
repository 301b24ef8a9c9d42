/*
 * Result of a repayment order lookup. Every field is a string, amounts and counts included, so
 * callers must parse a value before doing arithmetic with it.
 */
package cn.albeza.superrepay.bean;

/**
 * 还款订单查询结果。
 */
public class PaySuccBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resOrderNo;
        private String repayAmount;
        private String ensureAmount;
        private String repayFee;
        /**
         * Field names must match the response keys exactly, so spellings such as transTotle stay
         * as they are.
         */
        private String transTotle;
        private String repayTime;
        private String repayCycle;

        public String getResOrderNo() {
            return resOrderNo;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public String getEnsureAmount() {
            return ensureAmount;
        }

        public String getRepayFee() {
            return repayFee;
        }

        public String getTransTotle() {
            return transTotle;
        }

        public String getRepayTime() {
            return repayTime;
        }

        public String getRepayCycle() {
            return repayCycle;
        }
    }
}
