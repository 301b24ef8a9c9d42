/*
 * Gson model for a banner-list response: CommonBean's fields plus a data object that wraps the
 * list under a second data key, so the JSON nests as data.data[]. Each entry holds the image to
 * show, its name and the page to open when tapped. Getters return null for any level the response
 * lacks.
 */
package cn.albeza.superrepay.model;

import cn.albeza.superrepay.bean.CommonBean;

import java.util.List;

/**
 * 轮播图列表。
 */
public class BannerInfo extends CommonBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String httpUrl;//点击打开的页面
            private String imageUrl;
            private String bannerName;

            public String getHttpUrl() {
                return httpUrl;
            }

            public void setHttpUrl(String httpUrl) {
                this.httpUrl = httpUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getBannerName() {
                return bannerName;
            }

            public void setBannerName(String bannerName) {
                this.bannerName = bannerName;
            }
        }
    }
}
