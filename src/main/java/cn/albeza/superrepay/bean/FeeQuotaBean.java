/*
 * Wraps a list of fee and quota entries in the data field of a CommonBean subclass. Each DataBean
 * holds one service type with its rate and limit values.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class FeeQuotaBean extends CommonBean {

    /**
     * Stays null until setData runs, so iterating over it without a check throws
     * NullPointerException.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every value here, including the rate, the amounts and the count, is a String.
     * ServerPhotoInfo's QuotaListBean, by contrast, types the amounts as double and the count as
     * int. Arithmetic needs parsing first: Double.parseDouble throws NumberFormatException on
     * non-numeric text and NullPointerException on null.
     */
    public static class DataBean {
        private String service_type;
        private String mer_rate;
        private String single_count_amount;
        private String single_daycard_amount;
        private String single_daycard_count;
        private String single_day_amount;

        public String getService_type() {
            return service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getMer_rate() {
            return mer_rate;
        }

        public void setMer_rate(String mer_rate) {
            this.mer_rate = mer_rate;
        }

        public String getSingle_count_amount() {
            return single_count_amount;
        }

        public void setSingle_count_amount(String single_count_amount) {
            this.single_count_amount = single_count_amount;
        }

        public String getSingle_daycard_amount() {
            return single_daycard_amount;
        }

        public void setSingle_daycard_amount(String single_daycard_amount) {
            this.single_daycard_amount = single_daycard_amount;
        }

        public String getSingle_daycard_count() {
            return single_daycard_count;
        }

        public void setSingle_daycard_count(String single_daycard_count) {
            this.single_daycard_count = single_daycard_count;
        }

        public String getSingle_day_amount() {
            return single_day_amount;
        }

        public void setSingle_day_amount(String single_day_amount) {
            this.single_day_amount = single_day_amount;
        }
    }
}
