/*
 * Paged notice response. The outer data object holds the next-page marker plus this page's notice
 * list, so the JSON nests a data list inside a data object.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 系统公告（分页），link 为公告页面地址。
 */
public class NoticeBean extends CommonBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * One page of notices; nextPage is kept as the raw string the server sends.
     */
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
         * One notice: its title, its creation time as text and the link to its page.
         */
        public static class DataBean {
            private String link;
            private String title;
            private String create_time;

            public String getLink() {
                return link;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
