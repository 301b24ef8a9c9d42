/*
 * Shows the result of a payment or a withdrawal, chosen by the integer under "tixian_repay_key" in
 * the launch bundle. Codes 1 and 2 are payment success and failure, and 3 and 4 are withdrawal
 * success and failure. Each case toggles the success header, the detail block and the failure
 * block, and sets the button label. For payment success with an "order_no", loadPaySuccess fetches
 * the order and fills the detail rows. The button reopens HomeSecondActivity for payment outcomes,
 * and every outcome then closes this screen.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.PaySuccBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 提现成功
 */
public class TiXianSuccessAct extends BaseActivity {


    /**
     * Outcome code: 1 until initView reads the bundle, and onViewClicked reads it again to decide
     * where to go.
     */
    private int repayKey = 1;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_tixian_success)
    TextView tvTixianSuccess;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_repayment)
    TextView tvRepayment;
    @BindView(R.id.tv_bond)
    TextView tvBond;
    @BindView(R.id.tv_poundage)
    TextView tvPoundage;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.btn_tixian)
    Button btnTixian;
    @BindView(R.id.tv_fail_msg)
    TextView tvFailMsg;
    @BindView(R.id.tv_repayment_time)
    TextView tvRepaymentTime;
    @BindView(R.id.tv_tv_repayment_cycle)
    TextView tvTvRepaymentCycle;
    @BindView(R.id.ll_tixian_success)
    LinearLayout llTixianSuccess;
    @BindView(R.id.ll_tixian_failure)
    LinearLayout llTixianFailure;
    @BindView(R.id.ll_tixian_success_content)
    LinearLayout llTixianSuccessContent;

    private String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian_success;
    }

    @Override
    public void initView() {
        // bundle comes from the base activity. getInt returns 0 for a missing key, which matches
        // no branch and leaves the layout as inflated.
        repayKey = bundle.getInt("tixian_repay_key");

        if (repayKey == 1) {//付款成功
            titleBar.setTitleText("付款");
            llTixianSuccess.setVisibility(View.VISIBLE);
            tvTixianSuccess.setText("付款成功");
            llTixianSuccessContent.setVisibility(View.VISIBLE);
            llTixianFailure.setVisibility(View.GONE);
            btnTixian.setText(context.getResources().getString(R.string.complete));

            // The order lookup runs only when an order number was passed.
            if (bundle != null && bundle.containsKey("order_no")) {
                orderNo = bundle.getString("order_no");
                loadPaySuccess();
            }
        } else if (repayKey == 2) {//付款失败
            titleBar.setTitleText("付款");
            llTixianSuccess.setVisibility(View.GONE);
            llTixianSuccessContent.setVisibility(View.GONE);
            llTixianFailure.setVisibility(View.VISIBLE);

            if (bundle.containsKey("fail_msg")) {
                String failMsg = bundle.getString("fail_msg");
                // An empty message keeps the layout's own failure text.
                if (!TextUtils.isEmpty(failMsg)) {
                    tvFailMsg.setText(failMsg);
                }
            }
            btnTixian.setText(context.getResources().getString(R.string.confirm));
        } else if (repayKey == 3) {//提现成功
            // The withdrawal outcomes make no setTitleText call, so the layout's title stays.
            llTixianSuccess.setVisibility(View.VISIBLE);
            tvTixianSuccess.setText("提现成功");
            llTixianSuccessContent.setVisibility(View.GONE);
            llTixianFailure.setVisibility(View.GONE);

            btnTixian.setText(context.getResources().getString(R.string.complete));
        } else if (repayKey == 4) {//提现失败
            llTixianSuccess.setVisibility(View.GONE);
            llTixianSuccessContent.setVisibility(View.GONE);
            llTixianFailure.setVisibility(View.VISIBLE);
            tvFailMsg.setText("很遗憾~提现失败!");
            btnTixian.setText(context.getResources().getString(R.string.confirm));
        }
    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.btn_tixian)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian:
                // Payment outcomes start the home screen with FLAG_ACTIVITY_NEW_TASK before
                // finishing. Withdrawal outcomes only finish, returning to the screen below.
                if (repayKey == 1 || repayKey == 2) {//返回首页
                    Intent intent = new Intent(context, HomeSecondActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }


                finish();
                break;
        }
    }


    private void loadPaySuccess() {
        showLoading();

        Map<String, String> requestParams = ApiConfig.buildCommonParams(context);
        // The order number is appended directly to the query url.
        HttpClient2.request(ApiConfig.queryOrderUrl + orderNo, requestParams, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                // hasTokenType fills the placeholder in the network error message.
                showToast(String.format(getString(R.string.network_error), ApiConfig.hasTokenType));
            }

            public void handleResponse(String str) {

                hideLoading();
                Logger.log("response ：" + str);

                try {

                    PaySuccBean paySuccBean = new Gson().fromJson(str, PaySuccBean.class);
                    // On 200 every detail row is filled, with each amount suffixed by 元; any other
                    // status shows the server's message instead.
                    if ("200".equals(paySuccBean.getStatus())) {
                        PaySuccBean.DataBean dataBean = paySuccBean.getData();

                        tvOrder.setText(dataBean.getResOrderNo());
                        tvRepayment.setText(dataBean.getRepayAmount() + "元");
                        tvBond.setText(dataBean.getEnsureAmount() + "元");
                        tvPoundage.setText(dataBean.getRepayFee() + "元");
                        tvTotal.setText(dataBean.getTransTotle() + "元");
                        tvRepaymentTime.setText(dataBean.getRepayTime());
                        tvTvRepaymentCycle.setText(dataBean.getRepayCycle());

                    } else {
                        showToast(paySuccBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure or null data lands here and shows the data error toast.
                    showToast(String.format(getString(R.string.exception_getdata), ApiConfig.hasTokenType));
                }
            }
        });
    }

}
