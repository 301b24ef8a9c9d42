/*
 * A response whose data object carries one bank_name, with status and msg inherited.
 */
package cn.albeza.superrepay.bean;

/**
 * 根据卡号查询到的开户行名称。
 */
public class BankNameBean extends CommonBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bank_name;

        public String getBank_name() {
            return bank_name;
        }
    }
}
