/*
 * A response body holding a list of balance records, with status and msg inherited.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 商户账户余额信息。
 */
public class AccInfoBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All amounts are doubles, so they carry the server's figures with floating-point
         * rounding.
         */
        private double avaliBalance;//可用余额
        private double freezeAmount;//冻结金额
        private double preFreezeAmount;
        private double settlingAmount;

        public double getAvaliBalance() {
            return avaliBalance;
        }

        public double getFreezeAmount() {
            return freezeAmount;
        }

        public double getPreFreezeAmount() {
            return preFreezeAmount;
        }

        public double getSettlingAmount() {
            return settlingAmount;
        }
    }
}
