/*
 * Holds one row of an arrival list: an outgoing amount, a creation time, an id and four text
 * attributes, with a getter and setter per field and a toString. ArrivalRecordGroupEntity collects
 * these rows under an ArrivalRecordHead.
 */
package cn.albeza.superrepay.bean;

public class ArrivalRecordChildEntity {

    /**
     * Stored as a double, so decimal amounts are binary approximations; for example 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double out_amount;
    /**
     * Kept as a raw long, 0 when unset; no unit or formatting is applied in this class.
     */
    private long create_time;
    private String settle_status1;
    private int id;
    private String settlement_method;
    private String pay_method;
    private String settle_type;

    public double getOut_amount() {
        return out_amount;
    }

    public void setOut_amount(double out_amount) {
        this.out_amount = out_amount;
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


    public String getSettlement_method() {
        return settlement_method;
    }

    public void setSettlement_method(String settlement_method) {
        this.settlement_method = settlement_method;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getSettle_type() {
        return settle_type;
    }

    public void setSettle_type(String settle_type) {
        this.settle_type = settle_type;
    }

    /**
     * Lists every field. Text fields are single-quoted, and a null one prints as 'null', e.g.
     * settle_type='null'.
     */
    @Override
    public String toString() {
        return "ArrivalRecordChildEntity{" +
                "out_amount=" + out_amount +
                ", create_time=" + create_time +
                ", settle_status1='" + settle_status1 + '\'' +
                ", id=" + id +
                ", settlement_method='" + settlement_method + '\'' +
                ", pay_method='" + pay_method + '\'' +
                ", settle_type='" + settle_type + '\'' +
                '}';
    }
}
