/*
 * Shows the trade settings menu with three entries: change the settlement card, update the payment
 * password, and reset the payment password. Changing the card first fetches the current settlement
 * account from the server and passes its name, account number and ID number to
 * ChangeSettlementCardAct. The password entries open PayPwd1Act with a title string in the shared
 * bundle; which title is used depends on the saved user's pay-password flag. The pending
 * settlement query is cancelled by its tag when the activity is destroyed.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

import org.json.JSONObject;

public class TradeSettingAct extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.s_tv_change_card, R.id.s_tv_update_pay_pwd, R.id.s_tv_reset_pay_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_change_card:
                querySettlementCard();
                break;
            case R.id.s_tv_update_pay_pwd:
                UserInfo info = UserInfo.loadSavedInstance();
                // A saved flag of exactly "1" goes straight to the update flow. Any other value,
                // including null, shows a dialog whose confirm button opens the same screen titled
                // for setting a password.
                if ("1".equals(info.getPayPwd())) {
                    bundle = new Bundle();
                    bundle.putString("title", getString(R.string.update_pay_pwd));
                    goActivity(PayPwd1Act.class, bundle);
                } else {
                    showPayPwdDialog();
                }
                break;
            case R.id.s_tv_reset_pay_pwd:
                // Reset never checks the saved flag; it always opens PayPwd1Act with the reset
                // title.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.reset_pay_pwd));
                goActivity(PayPwd1Act.class, bundle);
                break;
        }
    }

    //查询当前结算银行卡
    private void querySettlementCard() {

        // The loading indicator is hidden on every path: in onError, at the start of
        // handleResponse, and again in its catch block.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);

        UserInfo user = UserInfo.loadSavedInstance();
        String merchantNoCore = user.getMerchantNoCore();
        // The merchant number comes from the locally saved user, not from this screen's bundle.
        params.put("merchantNo", merchantNoCore);

        //请求网络
        HttpClient2.post(ApiConfig.showSettlementAccountUrl, params, new HttpClient2.ResponseCallback() {
            //成功
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                handleResponse(response);
            }

            //失败
            @Override
            public void onError(Request request, Exception e) {
                // Network failures show the formatted network-error string; the request is not
                // retried.
                hideLoading();
                Logger.log("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), "222"));
            }

            //成功后逻辑
            public void handleResponse(String response) {
                try {
                    hideLoading();
                    Gson gson = new Gson();
                    // The response is parsed twice: Gson reads only the header to test success,
                    // then org.json reads the body fields.
                    JsonHeader jsonHeader = gson.fromJson(response, JsonHeader.class);

                    if (jsonHeader.getHeader().getSucceed()) {
                        // getJSONObject and getString throw if "body" or any of its three keys is
                        // missing, so a success header with an incomplete body ends in the catch
                        // block's toast.
                        JSONObject body = new JSONObject(response).getJSONObject("body");
                        bundle = new Bundle();
                        bundle.putString("name", body.getString("name"));
                        bundle.putString("account_no", body.getString("account_no"));
                        bundle.putString("id_card_no", body.getString("id_card_no"));
                        goActivity(ChangeSettlementCardAct.class, bundle);
                    } else {
                        showToast(jsonHeader.getHeader().getErrMsg());
                    }
                } catch (Exception e) {
                    // Any failure here, including a null header from an empty response, is logged
                    // and reported as a data-fetch error, not a network error.
                    e.printStackTrace();
                    hideLoading();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), "222"));
                }
            }
        }, ApiConfig.showSettlementAccountUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cancel tag matches the last argument given to post, so only this screen's settlement
        // query is dropped.
        HttpClient2.cancel(ApiConfig.showSettlementAccountUrl);
    }

    /**
     * Shown only when the saved user has no pay-password flag of "1"; cancelling leaves the user
     * on this screen.
     */
    private void showPayPwdDialog() {
        CustomDialog customDialog = new CustomDialog(mContext);
        // The negative button's listener is empty, so the dialog's own dismissal is the only
        // effect.
        customDialog.setTitleText(getString(R.string.dialog_title)).setMessageText(getString(R.string.pay_pwd_hint)).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the inherited bundle field, replacing whatever an earlier click put
                // there.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.set_pay_pwd));
                goActivity(PayPwd1Act.class, bundle);
            }
        });
        customDialog.show();
    }
}
