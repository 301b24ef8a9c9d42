/*
 * Models a three-level structure of Serializable classes. The outer class holds an int status, a
 * text msg and a list of DataBean. Each DataBean holds a settlement method, a date as text, three
 * doubles and a list of ListCountBean, and each ListCountBean holds one row's eleven fields.
 * Reading a row goes through getData, then getListCount on a group, then the row getters. No list
 * is initialised, so each level needs a null check.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope: status, msg and a list of date groups. It is Serializable together with its
 * nested DataBean and ListCountBean.
 */
public class TransactionRecordInfo implements Serializable {

    /**
     * None of the three classes declares serialVersionUID, so the JVM derives one from the class
     * shape. Adding, removing or retyping a field changes that value, and bytes written under the
     * earlier shape then fail to deserialize with InvalidClassException.
     */
    private int status;
    private String msg;
    /**
     * Declared as the List interface, which is not itself Serializable. Writing the object
     * succeeds only when the actual list, such as an ArrayList, and every element in it can be
     * serialized.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created without an outer instance, and serializing it
     * does not pull in a TransactionRecordInfo.
     */
    public static class DataBean implements Serializable {

        private String settlement_method;
        private String trans_date;
        private double money;
        private double t0Money;
        private double t1Money;
        /**
         * Holds the rows for this group; it is null until set, so getListCount can return null
         * rather than an empty list.
         */
        private List<ListCountBean> listCount;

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

        public double getT1Money() {
            return t1Money;
        }

        public void setT1Money(double t1Money) {
            this.t1Money = t1Money;
        }

        public List<ListCountBean> getListCount() {
            return listCount;
        }

        public void setListCount(List<ListCountBean> listCount) {
            this.listCount = listCount;
        }

        /**
         * Has the same field names and types as TransactionRecordChildEntity plus nonce_str, but
         * the two classes are unrelated types, so moving values between them means copying field
         * by field.
         */
        public static class ListCountBean implements Serializable {

            private int id;
            private String order_no;
            private long trans_time;
            private double trans_amount;
            private String pay_method;
            private String settlement_method;
            /**
             * gather_code, remark and nonce_str are typed Object. Serialization throws
             * NotSerializableException if any of them holds a value whose class does not implement
             * Serializable.
             */
            private Object gather_code;
            private int settle_status;
            private Object remark;
            private Object nonce_str;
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

            public Object getNonce_str() {
                return nonce_str;
            }

            public void setNonce_str(Object nonce_str) {
                this.nonce_str = nonce_str;
            }

            public String getSettle_status_n() {
                return settle_status_n;
            }

            public void setSettle_status_n(String settle_status_n) {
                this.settle_status_n = settle_status_n;
            }
        }
    }
}
