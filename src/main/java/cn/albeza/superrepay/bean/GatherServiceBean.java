/*
 * Response wrapper for the collection-service state. Its DataBean implements Serializable while
 * the outer wrapper does not, so only data can be passed on as a Serializable.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;

/**
 * 收款服务开通状态，data 以 Serializable 传给开通申请界面。
 */
public class GatherServiceBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String gatherStatus;
        private String bpId;

        public String getGatherStatus() {
            return gatherStatus;
        }

        public String getBpId() {
            return bpId;
        }
    }
}
