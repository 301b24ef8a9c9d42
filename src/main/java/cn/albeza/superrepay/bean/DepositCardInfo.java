/*
 * Holds one debit card's id, bank, account and card fields; every field is read-only except
 * hasAcc, whose setter lets the withdrawal-account marker be changed on the instance in place.
 */
package cn.albeza.superrepay.bean;

/**
 * 储蓄卡信息，hasAcc 为 "1" 表示已绑定为提款账户。
 */
public class DepositCardInfo {
    /**
     * Numeric id, unlike every other field here, which is a string.
     */
    private long id;
    private String bank_code;
    private String bank_name;
    private String account_no;
    private String account_name;
    private String hasAcc;
    private String card_no;
    private String business_code;

    public long getId() {
        return id;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getHasAcc() {
        return hasAcc;
    }

    public void setHasAcc(String hasAcc) {
        this.hasAcc = hasAcc;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getBusiness_code() {
        return business_code;
    }
}
