/*
 * Binds each CreditCardInfo to a card row whose actions depend on the card's status. Status "1" or
 * "2" puts the row in repayment mode: a details button opens OrderDetailAct with the account
 * number, and edit and delete are hidden. Any other status shows edit and delete and the
 * build-plan label, which opens CreditRepay1Act. Deletion is not done here; it is passed back
 * through the optional OnDeleteListener with the row position.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.CreditRepay1Act;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.UpdateBankcardAct;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

public class CreditCardAdapter extends ArrayListAdapter<CreditCardInfo> {

    /**
     * Optional. While it is null, taps on the delete icon do nothing.
     */
    private OnDeleteListener deleteListener;

    public CreditCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_credit_card;
    }

    @Override
    public void convert(ViewHolder holder, final CreditCardInfo item, final int position) {
        // 根据bank_code获取银行logo的资源id
        holder.setImageResource(R.id.iv_bank_icon, BankCardUtils.getBankIconRes(item.getBank_code()));
        holder.setText(R.id.tv_bank_name, item.getBank_name());

        TextView tvBuildPlan = holder.findView(R.id.tv_build_plan);
        // Status is compared as a string from the literal side, so a null status falls into the
        // else branch without an exception.
        if ("2".equals(item.getStatus())||"1".equals(item.getStatus())) {
            holder.setImageResource(R.id.iv_repay_plan, R.drawable.under);
            tvBuildPlan.setText("还款中");
            holder.findView(R.id.layout_update_delete).setVisibility(View.GONE);
            holder.findView(R.id.btn_mx).setVisibility(View.VISIBLE);
            holder.setOnClickListener(R.id.btn_mx, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("account_no", item.getAccount_no());
                    startActivity(OrderDetailAct.class, bundle);
                }
            });
            holder.findView(R.id.btn_mx).setVisibility(View.VISIBLE);
        } else {
            holder.setImageResource(R.id.iv_repay_plan, R.drawable.plan);
            tvBuildPlan.setText("建立还款计划");
            holder.findView(R.id.layout_update_delete).setVisibility(View.VISIBLE);
            holder.findView(R.id.btn_mx).setVisibility(View.GONE);

            holder.findView(R.id.iv_change_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The whole card is passed as a Parcelable under credit_card_info, the same
                    // key used for CreditRepay1Act below.
                    bundle.putParcelable("credit_card_info", item);
                    startActivity(UpdateBankcardAct.class, bundle);
                }
            });

            holder.findView(R.id.iv_delete_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        // position is the index captured when this row was bound.
                        deleteListener.onDelete(position);
                    }
                }
            });

        }

        // The account number must have at least four characters, since substring keeps only the
        // last four. For example, a number ending 1234 gives 尾号1234 | followed by the name as
        // masked by BankCardUtils.maskName.
        holder.setText(R.id.tv_bank_info, new StringBuffer("尾号")
                .append(item.getAccount_no().substring(item.getAccount_no().length() - 4))
                .append(" | ").append(BankCardUtils.maskName(item.getAccount_name())).toString());

        // The string resource is a format pattern, filled with the statement date first and the
        // repayment date second.
        holder.setText(R.id.tv_statement_date, String.format(context.getString(R.string.statement_repayment_date),
                item.getStatement_date(), item.getRepayment_date()));

        //点击建立还款计划按钮，跳转到申请还款界面
        tvBuildPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the label set above rather than the status, so the 还款中 text
                // alone is what blocks the jump to CreditRepay1Act.
                TextView textView = (TextView) view;
                if ("还款中".equals(textView.getText())) {
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("credit_card_info", item);
                    startActivity(CreditRepay1Act.class, bundle);
                }
            }
        });
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Implemented by the host to remove the card at the given position.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
