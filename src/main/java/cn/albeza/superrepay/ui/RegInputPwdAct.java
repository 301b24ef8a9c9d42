/*
 * Runs the second registration step: it takes the phone and server code passed in by RegAct,
 * checks a password, registers the account and then logs in with the same credentials. The
 * password listener only recolors the button. The tap runs isPasswordValid(2) and submitPassword,
 * whose success leads to loginAfterRegister and then to the activation screen or the home screen.
 * The loading dialog raised in submitPassword stays up across both requests and is dismissed by
 * whichever outcome ends the chain.
 */
package cn.albeza.superrepay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserApi;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.RegexUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class RegInputPwdAct extends BaseActivity {

    @BindView(R.id.et_reg_pwd)
    EditText etRegPwd;
    @BindView(R.id.btn_reg)
    Button btnReg;

    /**
     * Both default to empty and are filled from the extras in initView; smsCode holds the code
     * RegAct received from its verify call.
     */
    String smsCode = "";
    String phone = "";
    private LocalBroadcastManager broadcastManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reg_input_pwd;
    }

    @Override
    public void initView() {
        // Keys match the ones RegAct puts; a missing key leaves an empty string rather than null.
        smsCode = intentExtras.getString("code", "");
        phone = intentExtras.getString("phone", "");

        //注册一个广播
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("cn.albeza.superrepay.regact");
        broadcastManager.registerReceiver(receiver, localIntentFilter);
    }

    @Override
    public void initListener() {
        etRegPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A silent check (type 1), so typing never toasts; the button stays clickable
                // either way.
                if (isPasswordValid(1)) {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_reg)
    void regClick() {
        if (isPasswordValid(2)) {
            submitPassword();
        }
    }

    // 6-16 letters and digits, containing at least one of each
    private boolean isPasswordValid(int type) {
        // The trimmed text is what gets tested, so surrounding spaces are ignored. For example,
        // abc123 passes, abcdef and 123456 fail for lacking a digit or a letter, and ab12 fails
        // for length.
        boolean flag = true;
        if (!RegexUtils.matches(etRegPwd.getText().toString().trim(),
                "^(?=[a-zA-Z0-9]*(?:[a-zA-Z][0-9]|[0-9][a-zA-Z]))[a-zA-Z0-9]{6,16}$")) {
            if (1 != type) {
                showToast(getString(R.string.reg_input_pwd_hint));
            }
            flag = false;
        }
        return flag;
    }

    private void submitPassword() {
        showLoadingDialog();
        Map<String, String> params = ApiConfig.buildCommonParams(activity);
        params.put("mobile_no", phone);
        try {
            // The trimmed password is sent only in RSA-encrypted form with the embedded public
            // key; the login below uses the plain value.
            params.put("login_pwd", RsaUtils.encrypt(etRegPwd.getText().toString().trim(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("mobile_code", smsCode);

        HttpClient2.post(ApiConfig.registerUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleRegResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissLoadingDialog();
                Logger.debug("  onError : ");
                showToast(String.format(activity.getResources().getString(R.string.network_error), ApiConfig.verifyRegisterType));
            }

            public void handleRegResponse(String response) {
                Logger.debug("response  : " + response);
                try {
                    RegBean regBean = new Gson().fromJson(response, RegBean.class);
                    // On success the dialog is left showing because loginAfterRegister continues
                    // the chain and dismisses it; every other path here dismisses it directly.
                    if ("200".equals(regBean.getStatus())) {
                        loginAfterRegister();
                    } else {
                        dismissLoadingDialog();
                        showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    showToast(String.format(activity.getResources().getString(R.string.exception_getdata),
                            ApiConfig.verifyRegisterType));
                }
            }
        }, ApiConfig.registerUrl);
    }

    private void loginAfterRegister() {
        // Logs in with the same trimmed phone and password just registered; on failure only the
        // dialog is closed, with no message from this screen.
        UserApi.getInstance().login(phone, etRegPwd.getText().toString().trim(),
                new UserApi.ResultCallback<String>() {
                    @Override
                    public void onFailure(String code, Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String info) {
                        dismissLoadingDialog();
                        // The saved user record decides the next screen: 1 sends the phone and
                        // plain password on to ActivateBeforeAct, and any other value goes
                        // straight to HomeSecondActivity.
                        if ("1".equals(UserInfo.loadSavedInstance().getJumpActivate())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", getString(R.string.reg_title));
                            bundle.putString("login_phone", phone);
                            bundle.putString("login_pwd", etRegPwd.getText().toString().trim());
                            navigateTo(ActivateBeforeAct.class, bundle);
                        } else {
                            goActivity(HomeSecondActivity.class);
                        }
                    }
                }, activity);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any local broadcast with this action closes this step as well as RegAct.
            if ("cn.albeza.superrepay.regact".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        broadcastManager.unregisterReceiver(receiver);
    }
}
