/*
 * Holds the parsed arrival-record response as a three-level tree: the envelope, day groups with a
 * total and a date, and per-record rows under listCount. It does not extend CommonBean, so its
 * status is an int rather than a string.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 到账记录，按日期分组；status 为数字 200 表示成功。
 */
public class ArrivalRecordDetailInfo {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The amount for the whole day group, next to its trans_date.
         */
        private double money;
        private String trans_date;
        private List<ListCountBean> listCount;

        public double getMoney() {
            return money;
        }

        public String getTrans_date() {
            return trans_date;
        }

        public List<ListCountBean> getListCount() {
            return listCount;
        }

        public static class ListCountBean {
            private int id;
            /**
             * Held as a long so numeric values beyond the int range still parse.
             */
            private long create_time;
            private double out_amount;
            /**
             * Typed as Object so the parser keeps whatever JSON shape arrives; callers must check
             * the type before using it.
             */
            private Object pay_method;
            private String settle_status1;
            private String settle_type;
            private Object settlement_method;

            public int getId() {
                return id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public double getOut_amount() {
                return out_amount;
            }

            public Object getPay_method() {
                return pay_method;
            }

            public String getSettle_status1() {
                return settle_status1;
            }

            public String getSettle_type() {
                return settle_type;
            }

            public Object getSettlement_method() {
                return settlement_method;
            }
        }
    }
}
