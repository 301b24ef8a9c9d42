/*
 * Binds order detail items into a row with batch number, repayment amount, deposit, fee, creation
 * time and a status badge. Status codes "0" to "6" each map to a label and a background drawable.
 * Any other value, null included, shows "---" on its own background with white text.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.albeza.superrepay.bean.OrderDetailInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;
import com.ralmemex.android.util.AmountUtils;

/**
 * 订单详情适配器
 */

public class OrderDetailAdapter extends ArrayListAdapter<OrderDetailInfo.DataBeanX.DataBean> {
    public OrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_detail;
    }

    @Override
    public void convert(ViewHolder holder, OrderDetailInfo.DataBeanX.DataBean bean, int position) {
        SuperTextView tvOrderNo = holder.findView(R.id.s_tv_orderno);
        SuperTextView tvTaskAmount = holder.findView(R.id.s_tv_task_amount);
        SuperTextView tvCashDeposit = holder.findView(R.id.s_tv_cashDeposit);
        SuperTextView tvPoundage = holder.findView(R.id.s_tv_poundage);
        SuperTextView tvOrderTime = holder.findView(R.id.s_order_time);
        TextView textView = holder.findView(R.id.order_status);
        // Labels: 0 pending payment, 1 not executed, 2 repaying, 3 completed, 4 task failed, 5
        // suspended, 6 terminated; codes 4 and 5 share one background, and so do 0 and 6.
        String status = bean.getStatus();
        // TextUtils.equals accepts null, so a missing status falls through to the last branch.
        if (TextUtils.equals(status, "0")) {
            textView.setText("待支付");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_wjs_corners_shape));
        } else if (TextUtils.equals(status, "1")) {
            textView.setText("未执行");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_yjs_corners_shape));
        } else if (TextUtils.equals(status, "2")) {
            textView.setText("还款中");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_hk_corners_shape));
        } else if (TextUtils.equals(status, "3")) {
            textView.setText("已完成");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_js_corners_shape));
        } else if (TextUtils.equals(status, "4")) {
            textView.setText("任务失败");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_hkxf_corners_shape));
        } else if (TextUtils.equals(status, "5")) {
            textView.setText("挂起");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_hkxf_corners_shape));
        } else if (TextUtils.equals(status, "6")) {
            textView.setText("终止");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_wjs_corners_shape));
        }else {
            textView.setText("---");
            textView.setBackground(context.getResources().getDrawable(R.drawable.status_stopplan_corners_shape));
            // Only this branch sets a text color, with white from the liveness library's R; the
            // other branches leave the view's current color.
            textView.setTextColor(context.getResources().getColor(com.welvarex.liveness.R.color.white));
        }

        // The batch number is converted with String.valueOf before display.
        tvOrderNo.setCenterString(String.valueOf(bean.getBatch_no()));
        // Every amount is formatted by AmountUtils and suffixed with "元".
        tvTaskAmount.setCenterString(AmountUtils.format(bean.getRepay_amount()) + "" + "元");
        tvCashDeposit.setCenterString(AmountUtils.format(bean.getEnsure_amount()) + "" + "元");
        tvPoundage.setCenterString(AmountUtils.format(bean.getRepay_fee()) + "" + "元");
        tvOrderTime.setCenterString(bean.getCreate_time());


    }
}
