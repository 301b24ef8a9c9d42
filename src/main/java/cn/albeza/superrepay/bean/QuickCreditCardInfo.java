/*
 * Plain holder for a quick-pay credit card: bank, account number, reserved mobile and expiry. All
 * four are read-only strings, with no wrapper or paging.
 */
package cn.albeza.superrepay.bean;

/**
 * 快捷支付可选的信用卡，mobile 为预留手机号。
 */
public class QuickCreditCardInfo {
    private String bank_name;
    private String account_no;
    private String mobile;
    private String effective_date;

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEffective_date() {
        return effective_date;
    }
}
