/*
 * Preview response for a repayment plan. merFee and repayNum arrive as strings and must be parsed
 * before any calculation; remark is free text for display.
 */
package cn.albeza.superrepay.bean;

/**
 * 预览还款计划：手续费、还款笔数和周期说明。
 */
public class PreviewPlanBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String remark;
        private String merFee;
        private String repayNum;

        public String getRemark() {
            return remark;
        }

        public String getMerFee() {
            return merFee;
        }

        public String getRepayNum() {
            return repayNum;
        }
    }
}
