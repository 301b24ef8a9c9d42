/*
 * Paged repayment-plan response. The outer data object carries the page marker and the list of
 * plans for this page.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 还款计划列表（分页），nextPage 为 "1" 表示还有下一页。
 */
public class OrderDetailInfo extends CommonBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String nextPage;
        private List<DataBean> data;

        public String getNextPage() {
            return nextPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * status：0 待支付，1 未执行，2 还款中，3 已完成，4 任务失败，5 挂起，6 终止
         */
        public static class DataBean {
            /**
             * status stays a string code, so compare it with equals against "0" to "6" rather than
             * as an int.
             */
            private String status;
            private String batch_no;
            /**
             * The three amounts arrive as numbers here, unlike PaySuccBean, where the matching
             * values are strings.
             */
            private double repay_amount;
            private double ensure_amount;
            private double repay_fee;
            /**
             * create_time is kept as text; DateUtils.parseToMillis can turn it into milliseconds
             * when given its pattern.
             */
            private String create_time;

            public String getStatus() {
                return status;
            }

            public String getBatch_no() {
                return batch_no;
            }

            public double getRepay_amount() {
                return repay_amount;
            }

            public double getEnsure_amount() {
                return ensure_amount;
            }

            public double getRepay_fee() {
                return repay_fee;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
