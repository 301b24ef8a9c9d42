/*
 * Carries the full detail of one arrival record as a flat set of fields: amounts and fees as
 * doubles, a creation time, an id, merchant, order, account and bank text, and several status and
 * type values. Each field has a plain getter and setter with no checks, so nothing here computes
 * one amount from another. Unlike ArrivalRecordChildEntity it has no toString.
 */
package cn.albeza.superrepay.bean;

public class ArrivalRecordDetailInfoBean {
    /**
     * All five money fields are doubles and default to 0.0 when never set, which cannot be told
     * apart from a real zero amount.
     */
    private double out_amount;
    private double amount;
    /**
     * Declared as Object, so a value of any type can be stored. Readers must test the runtime type
     * before casting, because a wrong cast throws ClassCastException. The same holds for
     * settlement_method, pay_method and pay_method_n.
     */
    private Object device_sn;
    private double fee_amount;
    /**
     * A raw long that defaults to 0 when unset, with no unit applied here.
     */
    private long create_time;
    /**
     * settle_status1 and settle_status are separate fields, and setting one leaves the other
     * unchanged; the same goes for settle_type and settle_type_n.
     */
    private String settle_status1;
    private int id;
    private Object settlement_method;
    private double actual_fee;
    private Object pay_method;
    private String merchant_no;
    private String merchant_name;
    private String order_no;
    private String settle_type;
    private String in_acc_no;
    private String settle_status;
    private Object pay_method_n;
    private String settle_type_n;
    private String bank_name;
    private double verification_fee;

    public double getOut_amount() {
        return out_amount;
    }

    public void setOut_amount(double out_amount) {
        this.out_amount = out_amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee_amount() {
        return fee_amount;
    }

    public void setFee_amount(double fee_amount) {
        this.fee_amount = fee_amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getSettle_status1() {
        return settle_status1;
    }

    public void setSettle_status1(String settle_status1) {
        this.settle_status1 = settle_status1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIn_acc_no() {
        return in_acc_no;
    }

    public void setIn_acc_no(String in_acc_no) {
        this.in_acc_no = in_acc_no;
    }

    /**
     * Returns Object, unlike the String getter of the same name in ArrivalRecordChildEntity, so
     * code moving values between the two classes needs a type check or conversion.
     */
    public Object getSettlement_method() {
        return settlement_method;
    }

    public void setSettlement_method(Object settlement_method) {
        this.settlement_method = settlement_method;
    }

    public Object getPay_method() {
        return pay_method;
    }

    public void setPay_method(Object pay_method) {
        this.pay_method = pay_method;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public Object getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(Object device_sn) {
        this.device_sn = device_sn;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSettle_type() {
        return settle_type;
    }

    public void setSettle_type(String settle_type) {
        this.settle_type = settle_type;
    }

    public double getActual_fee() {
        return actual_fee;
    }

    public void setActual_fee(double actual_fee) {
        this.actual_fee = actual_fee;
    }

    public String getSettle_status() {
        return settle_status;
    }

    public void setSettle_status(String settle_status) {
        this.settle_status = settle_status;
    }

    public Object getPay_method_n() {
        return pay_method_n;
    }

    public void setPay_method_n(Object pay_method_n) {
        this.pay_method_n = pay_method_n;
    }

    public String getSettle_type_n() {
        return settle_type_n;
    }

    public void setSettle_type_n(String settle_type_n) {
        this.settle_type_n = settle_type_n;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public double getVerification_fee() {
        return verification_fee;
    }

    public void setVerification_fee(double verification_fee) {
        this.verification_fee = verification_fee;
    }
}
