/*
 * Shows one repayment plan, picked by the batchNo and status bundle extras, as a text block, and
 * offers stopping the plan or opening its repayment records. initView hides the stop button for
 * some statuses, then loadPlanInfo posts batchNo to the plan-info endpoint. A "200" status renders
 * the data object through showPlanInfo; anything else shows the server's msg. Stopping first asks
 * for confirmation in a CustomDialog, then posts to a URL built from batchNo.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

import java.util.Map;

/**
 * 还款计划详情（对话框样式）：计划信息、终止计划、还款记录。终止成功后以 RESULT_OK 返回，订单列表随之刷新。
 */
public class OrderinfoDialogAct extends BaseActivity implements View.OnClickListener {
    /**
     * Label and response key of each plan field shown; keys the answer lacks are left out.
     */
    private static final String[][] PLAN_FIELDS = {
            {"计划编号", "batch_no"}, {"还款卡号", "account_no"}, {"还款金额", "repay_amount"},
            {"保证金", "ensure_amount"}, {"手续费", "repay_fee"}, {"还款笔数", "repay_num"},
            {"开始日期", "begin_time"}, {"结束日期", "end_time"}, {"创建时间", "create_time"}};

    private TextView tvPlanInfo;
    private String batchNo;
    /**
     * Status code as a string from the caller. It drives both the stop button and the status
     * label; the plan-info answer does not change it.
     */
    private String status;

    @Override
    public int getLayoutId() {
        return R.layout.act_orderinfo_dialog;
    }

    @Override
    public void initView() {
        batchNo = bundle.getString("batchNo");
        status = bundle.getString("status");
        tvPlanInfo = (TextView) findViewById(R.id.tv_plan_info);
        View stopButton = findViewById(R.id.btn_stop_plan);
        // Completed, failed and stopped plans can't be stopped.
        if ("3".equals(status) || "4".equals(status) || "6".equals(status)) {
            stopButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is GONE, and a GONE view gets no taps.
        stopButton.setOnClickListener(this);
        findViewById(R.id.btn_repayment_record).setOnClickListener(this);
        loadPlanInfo();
    }

    private void loadPlanInfo() {
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("batchNo", batchNo);
        HttpClient2.post(ApiConfig.getRepayPlanInfoUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                hideLoading();
                try {
                    // Any parse failure goes to the catch and shows the getdata message with code
                    // 311. That includes a "200" answer with no data object, since getJSONObject
                    // throws for it.
                    JSONObject json = new JSONObject((String) response);
                    if ("200".equals(json.optString("status"))) {
                        showPlanInfo(json.getJSONObject("data"));
                    } else {
                        showToast(json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(getString(R.string.exception_getdata), "311"));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                showToast(String.format(getString(R.string.network_error), "311"));
            }
        }, ApiConfig.getRepayPlanInfoUrl);
    }

    private void showPlanInfo(JSONObject data) {
        StringBuilder text = new StringBuilder();
        // Lines follow the order of PLAN_FIELDS. A missing key is skipped without leaving a blank
        // line.
        for (String[] field : PLAN_FIELDS) {
            if (data.has(field[1])) {
                text.append(field[0]).append("：").append(data.optString(field[1])).append('\n');
            }
        }
        String[] statusNames = getResources().getStringArray(R.array.views_plan_status);
        String statusName = "---";
        // The status name is found by index: status "2" picks the third array entry. A status that
        // isn't a number, or lies past the end of the array, keeps "---". The loop doesn't stop
        // early, but only one index can match.
        for (int i = 0; i < statusNames.length; i++) {
            if (String.valueOf(i).equals(status)) {
                statusName = statusNames[i];
            }
        }
        // The status line always comes last and has no trailing newline, unlike the field lines.
        text.append(getString(R.string.label_plan_status)).append("：").append(statusName);
        tvPlanInfo.setText(text.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop_plan:
                new CustomDialog(mContext).setTitleText(getString(R.string.dialog_title))
                        .setMessageText("确定终止该还款计划吗？")
                        .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stopPlan();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.btn_repayment_record:
                Bundle b = new Bundle();
                b.putString("batchNo", batchNo);
                // Only batchNo is passed on to RepaymentRecordAct.
                goActivity(RepaymentRecordAct.class, b);
                break;
        }
    }

    private void stopPlan() {
        showLoading();
        // stopPlanUrl is a format string that takes the batch number. The formatted URL is also
        // the last argument of the post.
        String url = String.format(ApiConfig.stopPlanUrl, batchNo);
        HttpClient2.post(url, ApiConfig.buildCommonParams(mContext), new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                hideLoading();
                try {
                    // The server's msg is shown whether or not the stop succeeded.
                    CommonBean bean = new Gson().fromJson((String) response, CommonBean.class);
                    showToast(bean.getMsg());
                    if ("200".equals(bean.getStatus())) {
                        // Only a "200" status sets RESULT_OK and closes the screen. Any other
                        // outcome keeps the screen open and leaves the default result.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This code differs from the 311 used by the load path, so the toast tells a
                    // failed stop apart from a failed load.
                    showToast(String.format(getString(R.string.exception_getdata), "312"));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                showToast(String.format(getString(R.string.network_error), "312"));
            }
        }, url);
    }
}
