/*
 * Payment-entry screen with two options. Each click posts a request for the merchant's gather code
 * with a source value: 3 for the scan option and 2 for the quick option. Based on that source it
 * opens either QRCodeAct or QuickPay1Act, passing the gather code and settlement from the response
 * body.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

import org.json.JSONObject;

public class MerPayAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_pay;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void eventOnClick() {

    }

    @OnClick({R.id.s_tv_alipay_wechat, R.id.s_tv_quick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_alipay_wechat://支付宝微信扫码支付
                requestPayment("3");
                break;
            case R.id.s_tv_quick://快捷支付
                requestPayment("2");
                break;
        }
    }

    /**
     * 获取支付入口
     */
    private void requestPayment(final String source) {
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        // Sends the core merchant number from the saved user info together with the chosen source.
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
        params.put("source", source);

        HttpClient2.postAsync(ApiConfig.getGatherCodeUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request arg0, Exception arg1) {
                dismissLoading();
                Logger.debug("  onError : ");
                // The same fixed code "216" appears in both the network and the parse error
                // messages.
                showToast(String.format(getString(R.string.network_error), "216"));
            }

            public void handleResponse(String response) {
                dismissLoading();
                try {
                    // The header is checked through a Gson bean, and the body is read separately
                    // with JSONObject; a missing body key makes getString throw, which ends in the
                    // catch toast without any navigation.
                    JsonHeader jsonHeader = new Gson().fromJson(response, JsonHeader.class);
                    if (!jsonHeader.getHeader().getSucceed()) {
                        showToast(jsonHeader.getHeader().getErrMsg());
                    } else {
                        JSONObject body = new JSONObject(response).getJSONObject("body");
                        mBundle = new Bundle();
                        mBundle.putString("gather_code", body.getString("gatherCode"));
                        mBundle.putString("settlement", body.getString("settleMent"));
                        // Only 2 and 3 are passed in from the click handler, so one of these two
                        // branches runs.
                        if ("2".equals(source)) {
                            // For the quick option, pay_pwd from the body is saved into the stored
                            // user info before QuickPay1Act opens.
                            UserInfo.loadSavedInstance().setPayPwd(body.getString("pay_pwd"));
                            goActivityWithBundle(QuickPay1Act.class, mBundle);
                        } else if ("3".equals(source)) {
                            // Only the scan option adds ip to the bundle.
                            mBundle.putString("ip", body.getString("ip"));
                            goActivityWithBundle(QRCodeAct.class, mBundle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(getString(R.string.exception_getdata), "216"));
                }
            }
        }, ApiConfig.getGatherCodeUrl);
    }
}
