/*
 * Holds one transaction row as ten mutable fields, each with a getter and setter, plus a toString
 * that prints every field. Nothing is validated or computed, so values stay exactly as set. Its
 * fields have the same names and types as TransactionRecordInfo.DataBean.ListCountBean, except
 * that nonce_str is absent here.
 */
package cn.albeza.superrepay.bean;

public class TransactionRecordChildEntity {

    private int id;
    private String order_no;
    /**
     * A long with no unit fixed by this class; it reads 0 until set.
     */
    private long trans_time;
    /**
     * Held as a binary double, so a decimal amount such as 0.1 is stored approximately, and a sum
     * of several amounts can differ slightly from the exact decimal total.
     */
    private double trans_amount;
    private String pay_method;
    private String settlement_method;
    /**
     * Typed Object, so a value of any type can be stored here; toString prints it through that
     * value's own toString, or as null when unset.
     */
    private Object gather_code;
    private int settle_status;
    private Object remark;
    private String settle_status_n;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public long getTrans_time() {
        return trans_time;
    }

    public void setTrans_time(long trans_time) {
        this.trans_time = trans_time;
    }

    public double getTrans_amount() {
        return trans_amount;
    }

    public void setTrans_amount(double trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getSettlement_method() {
        return settlement_method;
    }

    public void setSettlement_method(String settlement_method) {
        this.settlement_method = settlement_method;
    }

    public Object getGather_code() {
        return gather_code;
    }

    public void setGather_code(Object gather_code) {
        this.gather_code = gather_code;
    }

    public int getSettle_status() {
        return settle_status;
    }

    public void setSettle_status(int settle_status) {
        this.settle_status = settle_status;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getSettle_status_n() {
        return settle_status_n;
    }

    public void setSettle_status_n(String settle_status_n) {
        this.settle_status_n = settle_status_n;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while Object and numeric fields are not. A
        // null order_no prints as order_no='null', which looks the same as the text null.
        return "TransactionRecordChildEntity{" +
                "id=" + id +
                ", order_no='" + order_no + '\'' +
                ", trans_time=" + trans_time +
                ", trans_amount=" + trans_amount +
                ", pay_method='" + pay_method + '\'' +
                ", settlement_method='" + settlement_method + '\'' +
                ", gather_code=" + gather_code +
                ", settle_status=" + settle_status +
                ", remark=" + remark +
                ", settle_status_n='" + settle_status_n + '\'' +
                '}';
    }
}
