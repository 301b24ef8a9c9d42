/*
 * Runs the first registration step: it collects a phone number, an SMS code and agreement consent,
 * asks the server for a code and verifies it before handing off to RegInputPwdAct. The text and
 * checkbox listeners re-run checkInput silently to recolor the register button. Taps go through
 * regClick, which validates with toasts and then calls requestMsgCode or submitRegister. The
 * msgCodeTimer built in initView throttles code requests and is shared with SmsCodeReply and
 * onStop. A local broadcast receiver, registered in initView and removed in onDestroy, finishes
 * the activity when the registration action arrives.
 */
package cn.albeza.superrepay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.RegexUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class RegAct extends BaseActivity {

    @BindView(R.id.et_reg_phone)
    EditText etRegPhone;
    @BindView(R.id.et_reg_msgcode)
    EditText etRegMsgcode;
    @BindView(R.id.txt_reg_msgcode)
    TextView txtRegMsgcode;
    @BindView(R.id.cbox_reg)
    CheckBox cboxReg;
    @BindView(R.id.txt_reg_xieyi)
    TextView txtRegXieyi;
    @BindView(R.id.btn_reg)
    Button btnReg;

    /**
     * Counts down sixty seconds in one-second ticks after each code request; it is created in
     * initView and is stopped and reset in onStop.
     */
    private CountDownTimer msgCodeTimer;
    private LocalBroadcastManager broadcastManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    public void initView() {
        // The agreement label's format string is filled with the app name taken from the
        // com.welvarex.ocr resources.
        txtRegXieyi.setText(String.format(getString(R.string.reg_xieyi), getString(com.welvarex.ocr.R.string.app_name)));
        msgCodeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated by integer division: 59500 ms remaining
                // displays 59.
                txtRegMsgcode.setText(String.format(activity.getResources().getString(R.string.reg_getmsgcode_again), millisUntilFinished/1000 + ""));
            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables the view so that a new code can be
                // requested.
                txtRegMsgcode.setText(getString(R.string.reg_getmsgcode));
                txtRegMsgcode.setEnabled(true);
            }
        };

        //注册一个广播
        broadcastManager= LocalBroadcastManager.getInstance(activity);
        // Only intents with this exact action reach the receiver, and onReceive checks the same
        // action again.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("cn.albeza.superrepay.regact");
        broadcastManager.registerReceiver(receiver,localIntentFilter);
    }

    @Override
    public void initListener() {
        etRegPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing 1 keeps typing free of toasts; only the background changes, the button
                // stays clickable and is checked again by checkInput(2) when tapped.
                if (checkInput(1)) {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRegMsgcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the same silent check as for the phone field, so editing the code also
                // updates the button look.
                if (checkInput(1)) {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cboxReg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the agreement re-evaluates all three conditions, not just
                // the checkbox.
                if (checkInput(1)) {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }
        });
    }

    @OnClick({R.id.txt_reg_msgcode, R.id.txt_reg_xieyi, R.id.btn_reg})
    void regClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reg_msgcode:
                // The pattern needs a leading 1 followed by at least ten more digits: a 1 followed
                // by ten zeros passes, and any 10-digit number fails.
                if (RegexUtils.matches(etRegPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
                    requestMsgCode();
                    // Disabled before the timer starts so repeated taps cannot ask for another
                    // code until onFinish re-enables it; a refused request ends the countdown.
                    txtRegMsgcode.setEnabled(false);
                    // The countdown starts at once, without waiting for the server reply.
                    msgCodeTimer.start();
                } else {
                    showToast(getString(R.string.reg_input_phone_hint));
                }
                break;
            case R.id.txt_reg_xieyi:
                intentExtras = new Bundle();
                // The agreement page address is built by inserting this build's oem_no string into
                // the ApiConfig template.
                intentExtras.putString("url", String.format(ApiConfig.agreementUrl, getString(R.string.oem_no)));
                intentExtras.putString("title", getString(R.string.reg_xieyi_1));
                navigateTo(WebViewActivity.class, intentExtras);
                break;
            case R.id.btn_reg:
                // Argument 2 makes the first failing rule show its toast, so a tap with incomplete
                // input explains itself instead of doing nothing.
                if (checkInput(2)) {
                    submitRegister();
                }
                break;
        }
    }

    //type 1:只判断  2：判断给toast
    private boolean checkInput(int type) {
        // Rules are checked in the order phone, code, agreement, and only the first failure is
        // reported; the code only needs to be non-empty after trimming. Type 1 stays silent and
        // any other value toasts. The result is true only when all three rules hold.
        boolean flag = false;
        if (!RegexUtils.matches(etRegPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
            if (1 != type) {
                showToast(getString(R.string.reg_input_phone_hint));
            }
        } else if (TextUtils.isEmpty(etRegMsgcode.getText().toString().trim())) {
            if (1 != type) {
                showToast(getString(R.string.reg_input_msgcode_hint));
            }
        } else if (!cboxReg.isChecked()) {
            if (1 != type) {
                showToast(getString(R.string.reg_xieyi_hint));
            }
        } else {
            flag = true;
        }
        return flag;
    }

    //提交验证注册验证码
    private void submitRegister() {
        // The dialog is dismissed on every outcome, at the start of handleRegResponse and in
        // onError.
        showLoadingDialog();
        Map<String, String> params = ApiConfig.buildCommonParams(activity);
        params.put("mobile_no", etRegPhone.getText().toString().trim());
        params.put("mobile_code", etRegMsgcode.getText().toString().trim());
        HttpClient2.post(ApiConfig.verifyRegisterUrl, params, new HttpClient2.ResponseCallback() {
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
                dismissLoadingDialog();
                try {
                    RegBean regBean = new Gson().fromJson(response, RegBean.class);
                    // Status is compared as the string 200; any other status only shows the
                    // server's message.
                    if ("200".equals(regBean.getStatus())) {
                        intentExtras = new Bundle();
                        // The code returned by the server, not the one typed here, is passed on;
                        // RegInputPwdAct later sends it as mobile_code along with the phone.
                        intentExtras.putString("code", regBean.getData().getCode());
                        intentExtras.putString("phone", etRegPhone.getText().toString().trim());
                        navigateTo(RegInputPwdAct.class, intentExtras);
                    } else {
                        showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the reply, including a missing data
                    // object, lands here and shows the generic data error.
                    e.printStackTrace();
                    showToast(String.format(activity.getResources().getString(R.string.exception_getdata),
                            ApiConfig.verifyRegisterType));
                }
            }
        }, ApiConfig.verifyRegisterUrl);
    }

    //获取注册短信验证码
    private void requestMsgCode() {
        Map<String, String> params = ApiConfig.buildCommonParams(activity);
        params.put("mobile_no", etRegPhone.getText().toString().trim());
        params.put("type", "1003");
        HttpClient2.post(ApiConfig.createMobileCodeUrl, params,
                new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleMsgCodeResponse((String) response);
                    }
                    @Override
                    public void onError(Request request, Exception e) {
                        dismissLoadingDialog();
                        showToast(String.format(activity.getResources().getString(R.string.network_error), ApiConfig.verifyRegisterType));
                    }

                    public void handleMsgCodeResponse(String response){
                        Logger.debug("response  : " + response);
                        dismissLoadingDialog();
                        SmsCodeReply.handle(RegAct.this, response, msgCodeTimer);
                    }
                }, ApiConfig.createMobileCodeUrl);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.albeza.superrepay.regact".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Calling cancel alone would leave the last count on the label and the view disabled;
        // calling onFinish directly resets both, so a returning user can request again.
        msgCodeTimer.cancel();
        msgCodeTimer.onFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; otherwise the receiver would stay registered
        // with the shared manager after the activity is gone.
        broadcastManager.unregisterReceiver(receiver);
    }
}
