/*
 * List of supported banks, each a code-and-name pair. The elements are Serializable but the
 * wrapper is not, so a single bank can be serialized on its own.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支持的代付银行列表。
 */
public class SupportBankBean extends CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String bank_code;
        private String bank_name;

        public String getBank_code() {
            return bank_code;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
