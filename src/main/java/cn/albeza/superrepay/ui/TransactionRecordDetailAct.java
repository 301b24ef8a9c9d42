/*
 * Shows the details of one transaction record. initView reads the merchant number and order number
 * from the incoming bundle and requests the detail through OkHttpManagerBuilder2, which returns a
 * parsed TransactionRecordDetailBeanInfo. showRecordDetail then fills the amount, the fee, the
 * merchant and order rows, the formatted time and the settlement mode. The pay method code picks
 * the icon shown above the amount.
 */
package cn.albeza.superrepay.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay._okhttpmanager.OkHttpManagerBuilder2;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.DateUtils;
import cn.albeza.superrepay.bean.TransactionRecordDetailBeanInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.AmountUtils;
import com.ralmemex.android.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易记录详情
 */

public class TransactionRecordDetailAct extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_transaction_amount)
    TextView tvTransactionAmount;
    @BindView(R.id.tv_transaction_fee)
    TextView tvTransactionFee;
    @BindView(R.id.stv_merchant_name)
    SuperTextView stvMerchantName;
    @BindView(R.id.stv_merchant_n0)
    SuperTextView stvMerchantN0;
    @BindView(R.id.stv_terminal_n0)
    SuperTextView stvTerminalN0;
    @BindView(R.id.stv_confirmation_code)
    SuperTextView stvConfirmationCode;
    @BindView(R.id.stv_order_no)
    SuperTextView stvOrderNo;
    @BindView(R.id.stv_order_status)
    SuperTextView stvOrderStatus;
    @BindView(R.id.stv_transaction_time)
    SuperTextView stvTransactionTime;
    @BindView(R.id.stv_transaction_mode)
    SuperTextView stvTransactionMode;
    @BindView(R.id.stv_transaction_mode_status)
    SuperTextView stvTransactionModeStatus;
    /**
     * Reused across loads; it is cleared before each request so stale keys never carry over.
     */
    private Map<String, String> params = new HashMap<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_record_detail;
    }

    @Override
    public void initView() {
        // The load starts as soon as the views are ready, so the bundle must already hold
        // merchant_no_core and orderNo.
        loadRecordDetail();
    }

    @Override
    public void initEvent() {

    }


    /**
     * 加载交易记录详情
     */
    private void loadRecordDetail() {

        params.clear();

        // Missing bundle keys put null values into the map rather than failing here.
        String merchant_no_core = bundle.getString("merchant_no_core");
        String orderNo = bundle.getString("orderNo");

        params.put("merchant_no_core", merchant_no_core);
        params.put("orderNo", orderNo);

        showLoading();
        // The request is tagged "307", and its callback tells the builder which bean class the
        // result should be parsed into.
        new OkHttpManagerBuilder2.Builder()
                .requestPath(ApiConfig.selectCollectionRecordDetailUrl)
                .setParams(params)
                .setTag("307")
                .setResultCallBack(new OkHttpManagerBuilder2.ResultCallBack() {
                    @Override
                    public void onSucceed(Object o, Object o1) {
                        // The second argument is the parsed bean, of the class returned by
                        // getJavaBeanclass below.
                        TransactionRecordDetailBeanInfo detailBeanInfo = (TransactionRecordDetailBeanInfo) o1;
                        handleDetailResult(o, detailBeanInfo);
                    }

                    public void handleDetailResult(Object o, TransactionRecordDetailBeanInfo detailBeanInfo) {
                        hideLoading();
                        // A null bean only hides the loading indicator and leaves the layout's
                        // default text in place.
                        if (detailBeanInfo != null) {
                            showRecordDetail(detailBeanInfo);
                        }
                    }

                    // The server or network message is shown as given; there is no retry.
                    @Override
                    public void onFailure(Object o, String msg) {
                        showToast(msg);
                        hideLoading();
                    }

                    // onSucceed casts its second argument to this same class, so the two must stay
                    // in step.
                    @Override
                    public Class getJavaBeanclass() {
                        return TransactionRecordDetailBeanInfo.class;
                    }
                }).build()
                .start();
    }

    /**
     * The icon is set first, then each text row is filled from the bean's getters.
     */
    private void showRecordDetail(TransactionRecordDetailBeanInfo detailBeanInfo) {

        setPayMethodIcon(detailBeanInfo.getPay_method());

        // Amounts go through AmountUtils.formatAmount and get a yuan suffix; the fee line adds a
        // label in front.
        tvTransactionAmount.setText(AmountUtils.formatAmount(detailBeanInfo.getTrans_amount()) + "元");
        tvTransactionFee.setText("手续费:" + AmountUtils.formatAmount(detailBeanInfo.getMerchant_fee()) + "元");
        stvMerchantName.setRightString(detailBeanInfo.getMerchant_name());
        stvMerchantN0.setRightString(detailBeanInfo.getMerchant_no());
        stvTerminalN0.setRightString(detailBeanInfo.getDevice_sn());
        stvConfirmationCode.setRightString((String) detailBeanInfo.getNonce_str());
        stvOrderNo.setRightString(detailBeanInfo.getOrder_no());
        stvOrderStatus.setRightString(detailBeanInfo.getTrans_status_n());
        // Trans_time is reformatted to a year-month-day hour:minute pattern using Chinese date
        // markers.
        String transactionTime = DateUtils.parse(detailBeanInfo.getTrans_time(), "yyyy年MM月dd日 HH:mm");
        stvTransactionTime.setRightString(transactionTime);
        // The settlement method is shown with a "T" prefix, so a value of "1" displays as "T1".
        stvTransactionMode.setRightString("T" + detailBeanInfo.getSettlement_method());
        stvTransactionModeStatus.setRightString(detailBeanInfo.getSettle_status_n());
    }

    /**
     * Codes "1" to "4" each map to their own drawable; any other value, including null (which
     * TextUtils.equals handles), falls back to the app's round launcher icon.
     */
    private void setPayMethodIcon(String payMethod) {
        Drawable drawable = null;
        if (TextUtils.equals(payMethod, "1")) {
            drawable = getResources().getDrawable(R.drawable.shuaka_big_img);
        } else if (TextUtils.equals(payMethod, "2")) {
            drawable = getResources().getDrawable(R.drawable.list_alipay);
        } else if (TextUtils.equals(payMethod, "3")) {
            drawable = getResources().getDrawable(R.drawable.list_wechat);
        } else if (TextUtils.equals(payMethod, "4")) {
            drawable = getResources().getDrawable(R.drawable.list_quick_paymeant);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_launcher_round);
        }

        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon would
        // draw at zero size. The minimum size is used as the natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTransactionAmount.setCompoundDrawables(null, drawable, null, null);
    }

}
