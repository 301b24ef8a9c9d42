/*
 * A response whose data object splits cards into a credit list and a debit list, reading the JSON
 * key debitCardList into DepositCardInfo items.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 商户名下的信用卡与储蓄卡。
 */
public class CardInfoBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CreditCardInfo> creditCardList;
        private List<DepositCardInfo> debitCardList;

        public List<CreditCardInfo> getCreditCardList() {
            return creditCardList;
        }

        public List<DepositCardInfo> getDebitCardList() {
            return debitCardList;
        }
    }
}
