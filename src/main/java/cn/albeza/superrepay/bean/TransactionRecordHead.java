/*
 * Holds summary values for one group: a settlement method, a date as text and three doubles, with
 * plain accessors and a toString. Its fields match the first five fields of
 * TransactionRecordInfo.DataBean by name and type.
 */
package cn.albeza.superrepay.bean;

public class TransactionRecordHead {

    private String settlement_method;
    private String trans_date;
    private double money;
    private double t0Money;
    private double t1Money;

    public double getT1Money() {
        return t1Money;
    }

    public void setT1Money(double t1Money) {
        this.t1Money = t1Money;
    }

    public String getSettlement_method() {
        return settlement_method;
    }

    public void setSettlement_method(String settlement_method) {
        this.settlement_method = settlement_method;
    }

    public String getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getT0Money() {
        return t0Money;
    }

    public void setT0Money(double t0Money) {
        this.t0Money = t0Money;
    }

    @Override
    public String toString() {
        // Prints four of the five fields; t1Money is not included, so two heads that differ only
        // in t1Money print the same text.
        return "TransactionRecordHead{" +
                "settlement_method='" + settlement_method + '\'' +
                ", trans_date='" + trans_date + '\'' +
                ", money=" + money +
                ", t0Money=" + t0Money +
                '}';
    }
}
