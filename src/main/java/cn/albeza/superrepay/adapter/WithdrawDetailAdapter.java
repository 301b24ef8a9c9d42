/*
 * Binds withdrawal records into rows with order number, status badge, formatted amount, settlement
 * account number and creation time. Status codes "0" to "3" each set a label and a background. Any
 * other value sets an empty label and leaves the background unchanged.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.albeza.superrepay.bean.WithdrawDetailInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;
import com.ralmemex.android.util.AmountUtils;

/**
 * 提现详情适配器
 */

public class WithdrawDetailAdapter extends ArrayListAdapter<WithdrawDetailInfo.DataBeanX.DataBean> {

    public WithdrawDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_withdraw_detail;
    }

    @Override
    public void convert(ViewHolder holder, WithdrawDetailInfo.DataBeanX.DataBean withdrawInfo, int position) {
        SuperTextView tvOrderNo = holder.findView(R.id.s_tv_orderno);
        tvOrderNo.setCenterString(withdrawInfo.getOrder_no());
        TextView textView = holder.findView(R.id.js_status);
        String status = withdrawInfo.getStatus();
        // Starts empty so an unknown status clears the label of a recycled row; its background is
        // not reset.
        String statusText = "";
        // Labels: 0 initialized, 1 disbursing, 2 disbursed, 3 disbursement failed.
        if (TextUtils.equals(status, "0")) {
            statusText = "初始化";
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_wjs_corners_shape));
        } else if (TextUtils.equals(status, "1")) {
            statusText = "出账中";
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_js_corners_shape));
        } else if (TextUtils.equals(status, "2")) {
            statusText = "出账成功";
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_yjs_corners_shape));
        } else if (TextUtils.equals(status, "3")) {
            statusText = "出账失败";
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_jssb_corners_shape));
        }
        textView.setText(statusText);

        SuperTextView tvWithdrawAmount = holder.findView(R.id.s_tv_withdraw_amount);
        // The amount is formatted by AmountUtils and suffixed with "元".
        tvWithdrawAmount.setCenterString(AmountUtils.format(withdrawInfo.getAmount()) + "元");

        SuperTextView tvSettleNo = holder.findView(R.id.s_tv_settleNO);
        // The account number is shown as returned, with no masking here.
        tvSettleNo.setCenterString(withdrawInfo.getAcc_no());
        SuperTextView tvTime = holder.findView(R.id.s_tv_time);
        tvTime.setCenterString(withdrawInfo.getCreate_time());
    }
}
