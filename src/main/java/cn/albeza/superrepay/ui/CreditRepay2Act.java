/*
 * Shows a repayment plan preview from the amounts and dates passed in the launch bundle, asks the
 * server for the plan's fee and cycle, and asks it to generate the plan when next step is clicked.
 * initData fills the amount and date rows, then calls requestPreviewPlan. A successful preview
 * stores remark, merFee and repayNum, which requestGeneratePlan later sends. Generating needs a
 * card number in the bundle and a fee from a successful preview. On success the same bundle,
 * extended with the plan's batch, amount and card list, opens CreditRepay3Act, and this screen
 * closes.
 */
package cn.albeza.superrepay.ui;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.GeneratePlanBean;
import cn.albeza.superrepay.bean.PreviewPlanBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.AmountUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Map;

/**
 * 预览还款计划
 */

public class CreditRepay2Act extends BaseActivity {
    @BindView(R.id.s_tv_plan_repay)
    SuperTextView sTvPlanRepay;
    @BindView(R.id.s_tv_bond)
    SuperTextView sTvBond;
    @BindView(R.id.s_tv_fee)
    SuperTextView sTvFee;
    @BindView(R.id.s_tv_total)
    SuperTextView sTvTotal;
    @BindView(R.id.s_tv_repay_date)
    SuperTextView sTvRepayDate;
    @BindView(R.id.s_tv_repay_cycle)
    SuperTextView sTvRepayCycle;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    private String repayAmount;//计划还款
    private String bondAmount;//保证金
    private String startDate;//还款日期
    private String endDate;//还款日期
    private String bondScale;//保证金比例
    /**
     * merFee, remark and repayNum stay null until a preview answers with status 200;
     * requestGeneratePlan treats an empty merFee as the sign that no preview has succeeded yet.
     */
    private String merFee;
    private String repayNum;//计划还款笔数

    private String remark;//还款周期描述

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_repay_preview_plan;
    }

    @Override
    public void initData() {
        // The bundle values are read once into fields and kept as raw strings. They are formatted
        // only for display, and both requests send these same unformatted strings.
        repayAmount = mBundle.getString("repay_amount");
        bondAmount = mBundle.getString("bond_amount");
        startDate = mBundle.getString("start_date");
        endDate = mBundle.getString("end_date");
        bondScale = mBundle.getString("bond_scale");
        sTvPlanRepay.setCenterString(AmountUtils.formatAmount(repayAmount) + "元");
        sTvBond.setCenterString(AmountUtils.formatAmount(bondAmount) + "元");
        sTvRepayDate.setCenterString(startDate + " - " + endDate);
        // The preview is requested once the plan fields are read; the fee and cycle stay blank
        // until it answers.
        requestPreviewPlan();
    }

    /**
     * 预览还款计划
     */
    private void requestPreviewPlan() {
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("merNo", UserInfo.loadSavedInstance().getMerchantNo());
        params.put("repaymentTotalAmount", repayAmount);//还款总额
        params.put("ensureAmountRate", bondScale);//保证金比例
        params.put("repaymentAmountBeginTime", startDate);//还款开始日
        params.put("repaymentAmountEndTime", endDate);//还款结束日
        // Both callback branches hide the loading view shown above, so the spinner ends whether
        // the call succeeds, fails to parse or fails on the network.
        HttpClient2.request(ApiConfig.previewPlanUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                Logger.log("response  : " + response);
                hideLoading();
                try {
                    // A body that does not parse, or a 200 answer without data, ends in the catch
                    // below and shows the generic data error toast.
                    PreviewPlanBean previewPlanBean = new Gson().fromJson(response, PreviewPlanBean.class);
                    // Status is compared as the string "200"; any other value, including null,
                    // shows the server's message and leaves the fee, total and cycle rows blank.
                    if ("200".equals(previewPlanBean.getStatus())) {
                        remark = previewPlanBean.getData().getRemark();
                        merFee = previewPlanBean.getData().getMerFee();
                        repayNum = previewPlanBean.getData().getRepayNum();
                        sTvFee.setCenterString(merFee + "元");
                        // The total row is filled only once the fee is known, combining bondAmount
                        // and merFee through AmountUtils.add before formatting.
                        sTvTotal.setCenterString(AmountUtils.formatAmount(AmountUtils.add(bondAmount, merFee)) + "元");
                        sTvRepayCycle.setCenterString(remark);
                    } else {
                        showToast(previewPlanBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.generatePlanType));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.generatePlanType));
            }
        });
    }

    @OnClick({R.id.iv_cancel, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel://取消
                finish();
                break;
            case R.id.btn_next_step://下一步
                requestGeneratePlan();
                break;
        }
    }

    /**
     * 生成还款计划
     */
    private void requestGeneratePlan() {
        // card_no comes only from the launch bundle; this screen can report an empty value but
        // cannot supply one.
        String cardNo = mBundle.getString("card_no");
        if (TextUtils.isEmpty(cardNo)) {
            showToast(getString(R.string.card_no_empty));
        } else if (TextUtils.isEmpty(merFee)) {
            showToast(getString(R.string.serve_fee_empty));
            requestPreviewPlan();
        } else {
            showLoading();
            Map<String, String> params = ApiConfig.buildCommonParams(mContext);
            params.put("cardNo", cardNo);
            params.put("repayAmount", repayAmount);
            params.put("repayBeginTime", startDate);
            params.put("repayEndTime", endDate);
            params.put("ensureAmountRate", bondScale);
            params.put("repayNum", repayNum);
            params.put("remark", remark);
            // The merchant number is placed into the URL through the format pattern of
            // generatePlanUrl, not into the parameter map.
            String generatePlanUrl = String.format(ApiConfig.generatePlanUrl, UserInfo.loadSavedInstance().getMerchantNo());
            HttpClient2.request(generatePlanUrl, params, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(Object result) {
                    String response = (String) result;
                    Logger.log("response  : " + response);
                    hideLoading();
                    try {
                        GeneratePlanBean generatePlanBean = new Gson().fromJson(response, GeneratePlanBean.class);
                        if ("200".equals(generatePlanBean.getStatus())) {
                            // The launch bundle is extended rather than replaced, so
                            // CreditRepay3Act still finds card_no and repay_card_info next to
                            // batch_no, ensure_and_fee and credit_card_info.
                            mBundle.putString("batch_no", generatePlanBean.getData().getBatchNo());
                            mBundle.putString("ensure_and_fee", generatePlanBean.getData().getEnsureAndFee());
                            mBundle.putParcelableArrayList("credit_card_info", (ArrayList<? extends Parcelable>) generatePlanBean.getData().getCardList());
                            openActivity(CreditRepay3Act.class, mBundle);
                            // Finishing removes the preview from the back stack, so going back
                            // from the next screen does not return here.
                            finish();
                        } else {
                            showToast(generatePlanBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.queryOrderType));
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    Logger.log("  onError : ");
                    showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.queryOrderType));
                }
            });
        }
    }
}
