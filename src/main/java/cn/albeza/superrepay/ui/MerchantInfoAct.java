/*
 * Shows the signed-in merchant's details on one screen. It posts the common request parameters
 * plus the saved core merchant number to the merchant detail URL and fills five rows from the JSON
 * reply. The name, phone and card number are masked through BankCardUtils. The merchant number row
 * comes from saved user info, not from the reply. A status other than "200" shows the server's
 * message, while network and parse failures show formatted error strings. When the screen is
 * destroyed, requests under the detail URL are cancelled.
 */
package cn.albeza.superrepay.ui;

import butterknife.BindView;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.MerchantDetailBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class MerchantInfoAct extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.s_tv_mer_name)
    SuperTextView sTvMerName;
    @BindView(R.id.s_tv_mer_no)
    SuperTextView sTvMerNo;
    @BindView(R.id.s_tv_name)
    SuperTextView sTvName;
    @BindView(R.id.s_tv_phone)
    SuperTextView sTvPhone;
    @BindView(R.id.s_tv_card_no)
    SuperTextView sTvCardNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        loadMerchantInfo();
    }

    private void loadMerchantInfo() {
        showLoading();
        // The common parameters are rebuilt on each call, and the core merchant number from the
        // saved user is added on top of them.
        Map<String, String> params = ApiConfig.buildCommonParams(this.mContext);
        params.put("merchant_no_core", UserInfo.loadSavedInstance().getMerchantNoCore());

        HttpClient2.post(ApiConfig.merchantDetailUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The callback hands the body over as an Object, so it is cast to String before
                // parsing.
                parseResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                // The literal "210" fills the format string here and in the parse-failure toast,
                // so both messages carry the same code.
                showToast(String.format(mContext.getResources()
                        .getString(R.string.network_error), "210"));
            }

            public void parseResponse(String response) {
                try {
                    // Loading is hidden before parsing, so it stops on both the success branch and
                    // the status-error branch.
                    hideLoading();
                    MerchantDetailBean detailBean = new Gson().fromJson(response, MerchantDetailBean.class);
                    // Calling equals on the literal means a null status goes to the else branch.
                    // Null data with status "200" throws inside the try and is handled by the
                    // catch.
                    if ("200".equals(detailBean.getStatus())) {
                        sTvMerName.setRightString(detailBean.getData().getMerchant_name());
                        // This value is read from saved user info, not from the reply.
                        sTvMerNo.setRightString(UserInfo.loadSavedInstance().getMerchantNo());
                        sTvName.setRightString(BankCardUtils.maskName(detailBean.getData().getAccount_name()));
                        sTvPhone.setRightString(BankCardUtils.maskPhone(detailBean.getData().getMobilephone()));
                        sTvCardNo.setRightString(BankCardUtils.maskBankCard(detailBean.getData().getAccount_no()));
                    } else {
                        showToast(detailBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(String.format(mContext.getResources()
                            .getString(R.string.exception_getdata), "210"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels requests keyed by the detail URL, after the base class has run its own
        // teardown.
        HttpClient2.cancelRequest(ApiConfig.merchantDetailUrl);
    }
}
