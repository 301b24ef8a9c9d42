/*
 * Screen for entering and confirming a six-character payment password and sending it to the
 * server. Typing in either field reruns a silent check that only recolours the update button.
 * Tapping the button runs the same check with toasts; if it passes, the password is encrypted with
 * RSA and posted together with the saved mobile number and any SMS code the caller put in the
 * bundle. On a successful reply the saved user record is marked as having a payment password, and
 * the screen closes after any reply that parses.
 */
package cn.albeza.superrepay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 设置支付密码
 **/
public class PayPwd2Act extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_pay_pwd)
    EditText etPayPwd;
    @BindView(R.id.et_pay_pwd_2)
    EditText etPayPwd2;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    private int flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwd_2;
    }

    @Override
    public void initData() {
        // Read from the caller's bundle; a missing key yields 0.
        flag = bundle.getInt("flag");
        // The title comes from the caller's bundle under "title" rather than from the layout.
        titlebar.setTiteTextView(bundle.getString("title"));
    }


    /**
     * One watcher is shared by both fields, so an edit in either one re-evaluates the pair.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           // Mode 1 checks without toasts, so the button colour follows the input as the user
           // types; only the colour changes, and taps still reach onViewClicked.
           if (checkInput(1) ) {
                btnUpdate.setBackgroundResource(R.drawable.mian_btn_bg_select);
            } else {
                btnUpdate.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void initListener() {
        etPayPwd.addTextChangedListener(pwdWatcher);
        etPayPwd2.addTextChangedListener(pwdWatcher);
    }


    /**
     * 信息是否输入完整
     */
    private boolean checkInput(int falg) {
        // The checks run in order and stop at the first failure, so at most one toast shows, and
        // only when falg is not 1. The first field must be exactly six characters after trimming:
        // "12345" and "1234567" fail, "123456" passes.
        String pwd1 = etPayPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1) || pwd1.length() != 6) {
            if (1 != falg) showToast(getString(R.string.input_six_pwd));
            return false;
        }

        String pwd2 = etPayPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            if (1 != falg) showToast(getString(R.string.input_again));
            return false;
        }
        // Compares trimmed values, so "123456 " in the second field matches "123456" in the first.
        if (!pwd1.equals(etPayPwd2.getText().toString().trim())) {
            if (1 != falg) showToast(getString(R.string.forget_pwd_diff_hint));
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        // Mode 2 shows a toast explaining the first check that failed.
        if (checkInput(2)) {
            submitPassword();
        }
    }

    /**
     * 重置密码
     */
    public void submitPassword() {
        // Both callback paths dismiss this loading indicator.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put("mobile", UserInfo.loadSavedInstance().getMobileNo());
        // An SMS code is sent only when the caller supplied one under "sms_code".
        if (bundle.containsKey("sms_code")) {
            params.put("code", bundle.getString("sms_code"));
        }
        try {
            // The trimmed password is encrypted with the embedded public key before it goes into
            // the request map; the plaintext itself is never put into params.
            String password = RsaUtils.encrypt(etPayPwd.getText().toString().trim(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB");
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL also serves as the request tag.
        HttpClient2.requestWithTag(ApiConfig.commitPayPwdUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissLoading();
                Logger.log("  onError : ");
                // "214" is inserted into the network-error message format so the toast identifies
                // this request.
                showToast(String.format(mContext.getResources().getString(R.string.network_error),
                        "214"));
            }

            public void handleResponse(String response) {
                dismissLoading();
                Logger.log("response  : " + response);
                try {
                    Gson gson = new Gson();
                    // Only the header is read, and its message is shown whether or not the call
                    // succeeded.
                    JsonHeader entity = gson.fromJson(response, JsonHeader.class);
                    showToast(entity.getHeader().getErrMsg());
                    if (entity.getHeader().getSucceed()) {
                        UserInfo userInfoInstance = UserInfo.loadSavedInstance();
                        // Setting the flag to "1" stops QuickPay1Act's onResume check, which
                        // prompts only while the flag is "0".
                        userInfoInstance.setPayPwd("1");
                        userInfoInstance.saveToDisk();
                    }
                    // The screen also closes after a failure reply, as long as that reply parsed.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, including a reply with no header, end up here and leave the
                    // screen open.
                    showToast(String.format(getString(R.string.exception_getdata),
                            "214"));
                }
            }
        }, ApiConfig.commitPayPwdUrl);
    }
}
