/*
 * Wraps the result of generating a plan: one DataBean in the data field of a CommonBean subclass,
 * holding a batch number, a combined value and a list of card records.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class GeneratePlanBean extends CommonBean {
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String batchNo;//计划批次
        /**
         * Held as a String, so it must be parsed before any arithmetic.
         */
        private String ensureAndFee;//保证金和手续费
        /**
         * Null until setCardList is called, and it stores the caller's list without copying it.
         */
        private List<CreditCardInfo> cardList;//所有的信用卡信息

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getEnsureAndFee() {
            return ensureAndFee;
        }

        public void setEnsureAndFee(String ensureAndFee) {
            this.ensureAndFee = ensureAndFee;
        }
        public List<CreditCardInfo> getCardList() {
            return cardList;
        }

        public void setCardList(List<CreditCardInfo> cardList) {
            this.cardList = cardList;
        }
    }
}
