/*
 * Paged plan-detail response nested three levels deep. The page object holds nextPage and a list
 * of day groups; each day group holds its date string and the list of plan steps for that day.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 还款计划明细（分页），按日期分组。
 */
public class RepaymentInfoBean extends CommonBean {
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

        public static class DataBean {
            private String transDate;
            /**
             * The list of steps is called date in the JSON, so this field and getDate keep that
             * name even though each element is a DateBean step.
             */
            private List<DateBean> date;

            public String getTransDate() {
                return transDate;
            }

            public List<DateBean> getDate() {
                return date;
            }

            /**
             * plan_type：IN 入账，OUT 消费；plan_status：0 未执行，1 执行中，2 执行成功，3 执行失败
             */
            public static class DateBean {
                private String plan_type;
                private String plan_status;
                private String card_no;
                /**
                 * plan_amount is a double, while plan_type and plan_status stay string codes that
                 * are compared with equals.
                 */
                private double plan_amount;
                private String create_time;

                public String getPlan_type() {
                    return plan_type;
                }

                public String getPlan_status() {
                    return plan_status;
                }

                public String getCard_no() {
                    return card_no;
                }

                public double getPlan_amount() {
                    return plan_amount;
                }

                public String getCreate_time() {
                    return create_time;
                }
            }
        }
    }
}
