/*
 * Paged withdrawal history. The outer data object holds nextPage and this page's list of
 * withdrawal records.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 提款记录（分页）。
 */
public class WithdrawDetailInfo extends CommonBean {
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
         * status：0 初始化，1 出账中，2 出账成功，3 出账失败
         */
        public static class DataBean {
            private String order_no;
            /**
             * status is a string code; compare it with equals against "0" to "3".
             */
            private String status;
            /**
             * amount is parsed as a number, while acc_no and create_time stay as the server's
             * text.
             */
            private double amount;
            private String acc_no;
            private String create_time;

            public String getOrder_no() {
                return order_no;
            }

            public String getStatus() {
                return status;
            }

            public double getAmount() {
                return amount;
            }

            public String getAcc_no() {
                return acc_no;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
