/*
 * Fetches one settlement record and fills a read-only detail screen with it. initData reads the
 * merchant number and settlement id from mBundle and posts them to the settlement-detail endpoint,
 * showing a loading indicator while the request runs. On success showDetail writes amounts, masked
 * card number, bank, order number, formatted time and status into the rows. The settlement type
 * picks the icon above the amount and decides whether the payment, remittance, fee and
 * actual-amount rows are filled or hidden.
 */
package cn.albeza.superrepay.ui;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay._okhttpmanager.OkHttpManagerBuilder2;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.DateUtils;
import cn.albeza.superrepay.bean.ArrivalRecordDetailInfoBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class ArrivalDetailRecordAct extends BaseActivity {
    /**
     * 提现金额
     */
    @BindView(R.id.tv_arrival_amount)
    TextView tvArrivalAmount;
    /**
     * 银行到账号
     */
    @BindView(R.id.stv_arrival_no)
    SuperTextView stvArrivalNo;
    /**
     * 银行名称
     */
    @BindView(R.id.stv_arrival_cardtype)
    SuperTextView stvArrivalCardtype;
    /**
     * Row showing the order number.
     */
    @BindView(R.id.stv_arrival_order_no)
    SuperTextView stvArrivalOrderNo;
    /**
     * 订单时间
     */
    @BindView(R.id.stv_arrival_time)
    SuperTextView stvArrivalTime;
    /**
     * 结算方式
     */
    @BindView(R.id.stv_settle_mode)
    SuperTextView stvSettleMode;
    /**
     * 结算状态
     */
    @BindView(R.id.stv_settle_status)
    SuperTextView stvSettleStatus;
    /**
     * 支付方式
     */
    @BindView(R.id.stv_pay_mode)
    SuperTextView stvPayMode;
    /**
     * 汇款金额
     */
    @BindView(R.id.stv_remittance_amount)
    SuperTextView stvRemittanceAmount;
    /**
     * 手续费
     */
    @BindView(R.id.stv_arrival_fee)
    SuperTextView stvArrivalFee;
    /**
     * 实际提现金额
     */
    @BindView(R.id.stv_actualarrival_amount)
    SuperTextView stvActualarrivalAmount;
    /**
     * 标题
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Request parameters kept across calls; each load overwrites the same two keys.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrival_detail;
    }

    @Override
    public void initData() {
        loadArrivalDetail();
    }

    /**
     * Values read from mBundle are put into the request unchanged, so a missing entry is sent as
     * whatever getString returns for it.
     */
    private void loadArrivalDetail() {
        String merNo = mBundle.getString("merchant_no_core");
        String settleId = mBundle.getString("settleId");

        params.put("merchant_no_core", merNo);
        params.put("settleId", settleId);
        // The loading indicator is dismissed in both the success and the failure callback.
        showLoading();
        new OkHttpManagerBuilder2.Builder().requestPath(ApiConfig.settleDetailUrl).setTag("309")
                .setParams(params).setResultCallBack(new OkHttpManagerBuilder2.ResultCallBack<ArrivalRecordDetailInfoBean>() {

            @Override
            @NonNull
            public Class<ArrivalRecordDetailInfoBean> getJavaBeanclass() {
                return ArrivalRecordDetailInfoBean.class;
            }

            @Override
            public void onSucceed(Object tag, ArrivalRecordDetailInfoBean detailInfoBean) {
                handleDetailBean(tag, detailInfoBean);
            }

            // Loading is dismissed before the null check, so a null bean still clears the spinner
            // and leaves the rows at their layout defaults.
            public void handleDetailBean(Object tag, ArrivalRecordDetailInfoBean detailInfoBean) {
                dismissLoading();

                if (detailInfoBean != null) {
                    showDetail(detailInfoBean);
                }
            }

            @Override
            public void onFailure(Object tag, String message) {
                showToast(message);
                dismissLoading();
            }
        }).build().start();
    }

    /**
     * 展示详情资料
     */
    private void showDetail(ArrivalRecordDetailInfoBean detailInfoBean) {
        String settleType = detailInfoBean.getSettle_type();
        setSettleTypeIcon(settleType);
        // out_amount fills both this header and the actual-amount row; each amount is formatted by
        // AmountUtils and suffixed with the yuan sign.
        tvArrivalAmount.setText(AmountUtils.format(detailInfoBean.getOut_amount()) + "元");
        stvArrivalNo.setRightString(BankCardUtils.maskBankCard(detailInfoBean.getIn_acc_no()));
        stvArrivalCardtype.setRightString(detailInfoBean.getBank_name());
        stvArrivalOrderNo.setRightString(detailInfoBean.getOrder_no());
        // The raw create time is re-rendered in yyyy-MM-dd HH:mm form before display.
        String date=DateUtils.parse(detailInfoBean.getCreate_time(),"yyyy-MM-dd HH:mm");
        stvArrivalTime.setRightString(date);
        stvSettleMode.setRightString(detailInfoBean.getSettle_type_n());
        stvSettleStatus.setRightString(detailInfoBean.getSettle_status());

        // TextUtils.equals accepts null, so a null settlement type falls to the else branch and
        // its rows are filled.
        if (TextUtils.equals(settleType, "3") || TextUtils.equals(settleType, "4")) {
            stvPayMode.setVisibility(View.GONE);
            stvRemittanceAmount.setVisibility(View.GONE);
            stvArrivalFee.setVisibility(View.GONE);
            stvActualarrivalAmount.setVisibility(View.GONE);

        } else {
            // The cast means the bean's pay-method value must hold a String or null, or this
            // throws ClassCastException.
            stvPayMode.setRightString((String) detailInfoBean.getPay_method_n());
            stvRemittanceAmount.setRightString(AmountUtils.format(detailInfoBean.getAmount()) + "元");
            stvArrivalFee.setRightString(AmountUtils.format(detailInfoBean.getFee_amount()) + "元");
            stvActualarrivalAmount.setRightString(AmountUtils.format(detailInfoBean.getOut_amount()) + "元");
        }

    }

    /**
     * Maps type "1" to list_t0, "3" or "4" to list_t1, "2" to tx_big_img, and anything else, null
     * included, to the round launcher icon.
     */
    private void setSettleTypeIcon(String settleType) {
        Drawable drawable;
        if (TextUtils.equals(settleType, "1")) {
            drawable = getResources().getDrawable(R.drawable.list_t0);
        } else if (TextUtils.equals(settleType, "3") || TextUtils.equals(settleType, "4")) {
            drawable = getResources().getDrawable(R.drawable.list_t1);
        } else if (TextUtils.equals(settleType, "2")) {
            drawable = getResources().getDrawable(R.drawable.tx_big_img);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_launcher_round);
        }
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would be
        // drawn at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvArrivalAmount.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * All loading happens in initData; no extra view setup is needed.
     */
    @Override
    public void initView() {
    }
}
