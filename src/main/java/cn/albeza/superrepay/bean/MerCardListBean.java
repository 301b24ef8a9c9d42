/*
 * List response of settlement cards. Serializing the wrapper also serializes every element of
 * data, so DataBean must stay Serializable too, or writing the object throws
 * NotSerializableException.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商户可提款的结算卡列表，整体以 Serializable 传给选卡界面。
 */
public class MerCardListBean extends CommonBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String bankName;
        private String accNoT;
        private String accName;
        private String cardNo;

        public String getBankName() {
            return bankName;
        }

        public String getAccNoT() {
            return accNoT;
        }

        public String getAccName() {
            return accName;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
