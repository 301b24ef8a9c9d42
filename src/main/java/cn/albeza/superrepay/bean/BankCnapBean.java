/*
 * A list of branch entries, each showing its bank_name in a picker while keeping cnaps_no for the
 * selected item.
 */
package cn.albeza.superrepay.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 开户支行及其联行号列表，供选择器展示。
 */
public class BankCnapBean extends CommonBean {
    private List<BankCnapInfo> data;

    public List<BankCnapInfo> getData() {
        return data;
    }

    public static class BankCnapInfo implements IPickerViewData {
        private String cnaps_no;
        private String bank_name;

        public String getCnaps_no() {
            return cnaps_no;
        }

        public String getBank_name() {
            return bank_name;
        }

        @Override
        public String getPickerViewText() {
            // The picker shows only the name, so two branches with the same name look identical in
            // it.
            return bank_name;
        }
    }
}
