/*
 * Holds the heading of one group in the arrival list: a date kept as plain text with no parsing,
 * and an amount as a double.
 */
package cn.albeza.superrepay.bean;

public class ArrivalRecordHead {
    private String date;
    private double tv_arrival_amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored double, which is 0.0 if it was never set.
     */
    public double getTv_arrival_amount() {
        return tv_arrival_amount;
    }


    public void setTv_arrival_amount(double tv_arrival_amount) {
        this.tv_arrival_amount = tv_arrival_amount;
    }

    @Override
    public String toString() {
        return "ArrivalRecordHead{" +
                "date='" + date + '\'' +
                ", tv_arrival_amount=" + tv_arrival_amount +
                '}';
    }
}
