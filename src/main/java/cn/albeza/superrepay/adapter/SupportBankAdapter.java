/*
 * Lists supported banks, each row with an icon looked up from bank_code through BankCardUtils and
 * the bank name as returned.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.bean.SupportBankBean;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

/**
 * 支持银行适配器
 */

public class SupportBankAdapter extends ArrayListAdapter<SupportBankBean.DataBean> {
    public SupportBankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_support_card;
    }

    @Override
    public void convert(ViewHolder holder, SupportBankBean.DataBean bean, int position) {
        holder.setImageResource(R.id.iv_icon, BankCardUtils.getBankIconRes(bean.getBank_code()));
        holder.setText(R.id.tv_bank_name, bean.getBank_name());
    }
}
