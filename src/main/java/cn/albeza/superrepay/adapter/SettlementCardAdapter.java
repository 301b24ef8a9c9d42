/*
 * Binds CreditCardInfo items into the settlement-card row, with the bank name from
 * BankCardUtils.getBankName and the last four characters of account_no. The account name is masked
 * by BankCardUtils.maskName, and the checkbox is checked only on the selected position.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;
import com.ralmemex.android.log.Logger;

/**
 * 结算卡适配器
 */

public class SettlementCardAdapter extends ArrayListAdapter<CreditCardInfo> {

    public SettlementCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_settlement_card;
    }

    @Override
    public void convert(ViewHolder holder, CreditCardInfo info, int position) {
        Logger.debug("position  " + position);
        holder.findView(R.id.iv_warn).setVisibility(View.INVISIBLE);
        holder.setText(R.id.tv_bank_name, BankCardUtils.getBankName(info.getBank_name()));
        // account_no must have at least four characters, or substring throws.
        holder.setText(R.id.tv_card_endno, "尾号" + info.getAccount_no().substring(info.getAccount_no().length() - 4));
        holder.setText(R.id.tv_card_user, BankCardUtils.maskName(info.getAccount_name()));
        CheckBox checkBox = holder.findView(R.id.cb_confirm);
        // Both branches set the checkbox, so a recycled row keeps no stale check state.
        if(position == getSelectedPosition()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
    }
}
