/*
 * Runs the first step of the pay-password flow. initView maps the "title" extra to flag and hides
 * the SMS section for flag 2. Tapping the code label asks the server to send an SMS to the saved
 * mobile number and starts a 60-second countdown. The submit button checks the inputs; then
 * validateLoginPwd posts the RSA-encrypted login password and, for flags 1 and 3, chains a second
 * post that verifies the SMS code. Both posts go through postCore, and goNext runs only after
 * every check passes.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 支付密码第一步：校验登录密码，设置和重置时还校验短信验证码，通过后到 PayPwd2Act 输入新的支付密码。
 * "title" 区分设置、修改、重置。
 */
public class PayPwd1Act extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_update_pwd)
    EditText etUpdatePwd;
    @BindView(R.id.et_reg_msgcode)
    EditText etRegMsgcode;
    @BindView(R.id.txt_msgcode)
    TextView txtMsgcode;
    @BindView(R.id.layout_sms_code)
    LinearLayout layoutSmsCode;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * Title doubles as the key for flag: any title other than the update and reset strings counts
     * as 1.
     */
    private String title;
    /**
     * 1 设置，2 修改，3 重置支付密码
     */
    private int flag;
    /**
     * One timer serves the whole screen. It is started on each code request and cancelled in
     * onDestroy.
     */
    private CountDownTimer smsCountDown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwd_1;
    }

    @Override
    public void initView() {
        title = bundle.getString("title");
        titlebar.setTiteTextView(title);
        if (getString(R.string.update_pay_pwd).equals(title)) {
            flag = 2;
        } else if (getString(R.string.reset_pay_pwd).equals(title)) {
            flag = 3;
        } else {
            flag = 1;
        }
        // Changing a known pay password needs the login password only.
        layoutSmsCode.setVisibility(flag == 2 ? View.GONE : View.VISIBLE);
        // Runs 60000 ms with a tick every 1000 ms. The label shows whole seconds left, e.g. 42999
        // ms shows 42.
        smsCountDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtMsgcode.setText(String.format(getString(R.string.reg_getmsgcode_again), millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                txtMsgcode.setText(getString(R.string.reg_getmsgcode));
                // Re-enabling the label here is what lets the user ask for another code.
                txtMsgcode.setEnabled(true);
            }
        };
    }

    @OnClick({R.id.txt_msgcode, R.id.btn_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_msgcode:
                Map<String, String> params = ApiConfig.buildCommonParams(mContext);
                params.put("mobile", UserInfo.loadSavedInstance().getMobileNo());
                // With a null callback, postCore shows no loading dialog and a success is silent;
                // only a failure shows the server's message.
                postCore(ApiConfig.mobileCodeUrl, params, null);
                // The label is disabled and the countdown starts right away, before any answer
                // arrives. It stays that way even if the request fails.
                txtMsgcode.setEnabled(false);
                smsCountDown.start();
                break;
            case R.id.btn_update:
                if (TextUtils.isEmpty(etUpdatePwd.getText().toString().trim())) {
                    showToast(getString(R.string.please_input_right_loginpwd));
                } else if (flag != 2 && TextUtils.isEmpty(etRegMsgcode.getText().toString().trim())) {
                    showToast(getString(R.string.reg_input_msgcode_hint));
                } else {
                    validateLoginPwd();
                }
                break;
        }
    }

    private void validateLoginPwd() {
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("mobile", UserInfo.loadSavedInstance().getMobileNo());
        try {
            // An encryption failure is only logged. The request is then sent without a password
            // parameter.
            params.put("password", RsaUtils.encrypt(etUpdatePwd.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The posts run one after another: the SMS code is checked only once the login password is
        // accepted, and flag 2 skips that check.
        postCore(ApiConfig.userValidationPayPwdUrl, params, new Runnable() {
            @Override
            public void run() {
                if (flag == 2) {
                    goNext();
                    return;
                }
                Map<String, String> codeParams = ApiConfig.buildCommonParams(mContext);
                codeParams.put("mobile", UserInfo.loadSavedInstance().getMobileNo());
                codeParams.put("code", etRegMsgcode.getText().toString().trim());
                postCore(ApiConfig.verifyMobileCodeUrl, codeParams, new Runnable() {
                    @Override
                    public void run() {
                        goNext();
                    }
                });
            }
        });
    }

    private void goNext() {
        Bundle next = new Bundle();
        next.putString("title", title);
        next.putInt("flag", flag);
        // Flag 2 passes no sms_code, matching its hidden SMS section.
        if (flag != 2) {
            next.putString("sms_code", etRegMsgcode.getText().toString().trim());
        }
        goActivity(PayPwd2Act.class, next);
        // This screen closes, so going back from PayPwd2Act skips it.
        finish();
    }

    /**
     * Posts to a core2 endpoint: a succeeded header runs onSucceed, any other answer shows the
     * server's message.
     */
    private void postCore(String url, Map<String, String> params, final Runnable onSucceed) {
        // Loading is shown only when a callback waits. hideLoading still runs for the SMS request.
        if (onSucceed != null) {
            showLoading();
        }
        HttpClient2.post(url, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                hideLoading();
                Logger.log("response  : " + response);
                try {
                    // Any exception while parsing or reading the header goes to the catch and
                    // shows code 213. A missing header is one such case.
                    JsonHeader entity = new Gson().fromJson((String) response, JsonHeader.class);
                    if (!entity.getHeader().getSucceed()) {
                        showToast(entity.getHeader().getErrMsg());
                    } else if (onSucceed != null) {
                        onSucceed.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // All three endpoints share code 213 in these toasts.
                    showToast(String.format(getString(R.string.exception_getdata), "213"));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                showToast(String.format(getString(R.string.network_error), "213"));
            }
        }, url);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from writing to the label after destruction. The two
        // check requests are cancelled by the URL they were posted with.
        smsCountDown.cancel();
        HttpClient2.cancel(ApiConfig.userValidationPayPwdUrl);
        HttpClient2.cancel(ApiConfig.verifyMobileCodeUrl);
        super.onDestroy();
    }
}
