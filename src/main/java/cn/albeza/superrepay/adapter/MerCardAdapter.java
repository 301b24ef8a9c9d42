/*
 * Binds merchant card items into the settlement-card row layout: bank name, "尾号" plus the card
 * tail value, the account name, and a checkbox for the selected row.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.albeza.superrepay.bean.MerCardListBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;
import com.ralmemex.android.log.Logger;

/**
 * 商户卡列表
 */

public class MerCardAdapter extends ArrayListAdapter<MerCardListBean.DataBean> {
    public MerCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_settlement_card;
    }

    @Override
    public void convert(ViewHolder holder, MerCardListBean.DataBean bean, int position) {
        Logger.debug("position  " + position);
        // INVISIBLE hides the warn icon but keeps its space in the layout.
        holder.findView(R.id.iv_warn).setVisibility(View.INVISIBLE);
        holder.setText(R.id.tv_bank_name, bean.getBankName());
        holder.setText(R.id.tv_card_endno, "尾号" + bean.getAccNoT());
        holder.setText(R.id.tv_card_user,bean.getAccName());
        CheckBox checkBox = holder.findView(R.id.cb_confirm);
        // Both branches set the checkbox, so a recycled row never keeps the check state of an
        // earlier item.
        if(position == getSelectedPosition()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
    }
}
