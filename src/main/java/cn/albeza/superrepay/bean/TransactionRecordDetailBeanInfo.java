/*
 * Carries the full set of values for one transaction as thirty private fields, each with a public
 * getter and setter and no other logic. The class defines no toString, equals or hashCode.
 * Printing one therefore gives the default class-name-and-hash form, and two instances holding the
 * same values are not equal. Unset fields keep Java defaults: 0 for int and long, 0.0 for double,
 * and null for references.
 */
package cn.albeza.superrepay.bean;

public class TransactionRecordDetailBeanInfo {

    private int id;
    private String order_no;
    private long trans_time;
    private double trans_amount;
    private Object gather_code;
    private String pay_method;
    private String settlement_method;
    /**
     * Typed Object, like every acq_ field except acq_enname. No numeric or string operation can be
     * applied without a cast, and a cast to the wrong type fails with ClassCastException at run
     * time.
     */
    private Object acq_serial_no;
    /**
     * actual_fee, merchant_fee and deduction_fee follow binary floating-point rules, so adding
     * fees of 0.1 and 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    private double actual_fee;
    private int settle_status;
    private String account_no;
    private String bank_name;
    private double merchant_fee;
    private Object nonce_str;
    private String acq_enname;
    /**
     * Held as a String while the other fee fields are double. Numeric use needs a parse such as
     * Double.parseDouble, which throws NumberFormatException on non-numeric text and
     * NullPointerException when the field is null.
     */
    private String verification_fee;
    private double deduction_fee;
    private Object acq_batch_no;
    private String device_sn;
    private Object acq_reference_no;
    private String merchant_name;
    private String merchant_no;
    /**
     * trans_type_n is stored independently of trans_type, and settle_status_n of settle_status. No
     * setter updates one from the other, so changing one leaves its pair as it was.
     */
    private String trans_type_n;
    private Object sign_img;
    private Object acq_auth_no;
    private String trans_type;
    private String settle_status_n;
    private String trans_status_n;
    private String bp_name;
    /**
     * Declared last, though its accessors come first in the class; source order has no effect on
     * behaviour.
     */
    private Object tisId;

    public Object getTisId() {
        return tisId;
    }

    public void setTisId(Object tisId) {
        this.tisId = tisId;
    }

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

    /**
     * No setter checks its argument, so negative times or amounts are accepted as given.
     */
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

    public Object getGather_code() {
        return gather_code;
    }

    public void setGather_code(Object gather_code) {
        this.gather_code = gather_code;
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

    public Object getAcq_serial_no() {
        return acq_serial_no;
    }

    public void setAcq_serial_no(Object acq_serial_no) {
        this.acq_serial_no = acq_serial_no;
    }

    /**
     * An int, so it reads 0 before being set, which cannot be told apart from a stored 0.
     */
    public int getSettle_status() {
        return settle_status;
    }

    public void setSettle_status(int settle_status) {
        this.settle_status = settle_status;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }


    public Object getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(Object nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getAcq_enname() {
        return acq_enname;
    }

    public void setAcq_enname(String acq_enname) {
        this.acq_enname = acq_enname;
    }

    public Object getAcq_batch_no() {
        return acq_batch_no;
    }

    public void setAcq_batch_no(Object acq_batch_no) {
        this.acq_batch_no = acq_batch_no;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public Object getAcq_reference_no() {
        return acq_reference_no;
    }

    public void setAcq_reference_no(Object acq_reference_no) {
        this.acq_reference_no = acq_reference_no;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getTrans_type_n() {
        return trans_type_n;
    }

    public void setTrans_type_n(String trans_type_n) {
        this.trans_type_n = trans_type_n;
    }

    public Object getSign_img() {
        return sign_img;
    }

    public void setSign_img(Object sign_img) {
        this.sign_img = sign_img;
    }

    public Object getAcq_auth_no() {
        return acq_auth_no;
    }

    public void setAcq_auth_no(Object acq_auth_no) {
        this.acq_auth_no = acq_auth_no;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public double getActual_fee() {
        return actual_fee;
    }

    public void setActual_fee(double actual_fee) {
        this.actual_fee = actual_fee;
    }

    public double getDeduction_fee() {
        return deduction_fee;
    }

    public void setDeduction_fee(double deduction_fee) {
        this.deduction_fee = deduction_fee;
    }

    public double getMerchant_fee() {
        return merchant_fee;
    }

    public void setMerchant_fee(double merchant_fee) {
        this.merchant_fee = merchant_fee;
    }

    public String getSettle_status_n() {
        return settle_status_n;
    }

    public void setSettle_status_n(String settle_status_n) {
        this.settle_status_n = settle_status_n;
    }

    public String getTrans_status_n() {
        return trans_status_n;
    }

    public void setTrans_status_n(String trans_status_n) {
        this.trans_status_n = trans_status_n;
    }

    public String getBp_name() {
        return bp_name;
    }

    public void setBp_name(String bp_name) {
        this.bp_name = bp_name;
    }

    public String getVerification_fee() {
        return verification_fee;
    }

    public void setVerification_fee(String verification_fee) {
        this.verification_fee = verification_fee;
    }
}
