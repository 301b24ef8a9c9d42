/*
 * Binds one fee and limit row per FeeQuotaBean.DataBean. The service type chooses the payment
 * label and icon, and the rate and the per-transaction, per-card daily and overall daily limits
 * are copied as received into the right side of SuperTextView rows.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.bean.FeeQuotaBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

public class FeeQuotaAdapter extends ArrayListAdapter<FeeQuotaBean.DataBean>{
    public FeeQuotaAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fee_quota;
    }

    @Override
    public void convert(ViewHolder holder, FeeQuotaBean.DataBean item, int position) {

        SuperTextView tvPayment = holder.findView(R.id.s_tv_payment);
        // Service type codes 10002, 10003 and 10004 select the Alipay, WeChat and quick-pay label
        // and icon. Any other code leaves the left text and icon untouched.
        if ("10002".equals(item.getService_type())) {
            tvPayment.setLeftString("支付宝");
            tvPayment.setLeftIcon(context.getResources().getDrawable(R.drawable.alipay_payment));
        } else if ("10003".equals(item.getService_type())) {
            tvPayment.setLeftString("微信");
            tvPayment.setLeftIcon(context.getResources().getDrawable(R.drawable.wechat_payment));
        } else if ("10004".equals(item.getService_type())) {
            tvPayment.setLeftString("快捷支付");
            tvPayment.setLeftIcon(context.getResources().getDrawable(R.drawable.quick_paymeant));
        }

        SuperTextView tvTradeFee = holder.findView(R.id.s_tv_trade_fee);
        // Values are shown as received, with no formatting or units added.
        tvTradeFee.setRightString(item.getMer_rate());


        SuperTextView tvTradeQuota = holder.findView(R.id.s_tv_single_trade_quota);
        tvTradeQuota.setRightString(item.getSingle_count_amount());

        SuperTextView tvMaxquota = holder.findView(R.id.s_tv_day_card_max_trade_quota);
        tvMaxquota.setRightString(item.getSingle_daycard_amount());

        SuperTextView tvMaxTradeAmount = holder.findView(R.id.s_tv_day_card_max_trade_amount);
        // The daily per-card transaction count gets the 笔 suffix; for example, 5 becomes 5笔.
        tvMaxTradeAmount.setRightString(item.getSingle_daycard_count() + "笔");

        SuperTextView tvMaxTradeQuota = holder.findView(R.id.s_tv_day_max_trade_quota);
        tvMaxTradeQuota.setRightString(item.getSingle_day_amount());

    }
}
