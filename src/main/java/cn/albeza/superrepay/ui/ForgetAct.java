/*
 * Serves two flows, chosen by the title passed in the launch bundle: resetting a forgotten
 * password and changing the bound phone number. The user enters a phone number, taps the code
 * label to request an SMS code, which starts a 60-second countdown on that label, then types the
 * code and taps the button. In the reset flow the code is verified and ForgetInputPwdAct opens
 * with the phone, the title and a code returned by the server. In the change flow the new number
 * is submitted, saved to the user info and preferences, and SettingAct is started. A title
 * matching neither string resource leaves the button without effect.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.util.PreferenceUtils;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/*************************
 * 功   能：忘记密码Activity
 **************************/
public class ForgetAct extends BaseActivity {

    /**
     * Read from the launch bundle in initData and compared against the update_phone and
     * forget_title strings to pick the flow in forgetClick and sendMsgCode. It is also passed on
     * to ForgetInputPwdAct.
     */
    String title;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_forget_phone)
    EditText etForgetPhone;
    @BindView(R.id.et_forget_msgcode)
    EditText etForgetMsgcode;
    @BindView(R.id.txt_forget_msgcode)
    TextView txtForgetMsgcode;
    @BindView(R.id.btn_forget)
    Button btnForget;
    /**
     * Created once in initData and reused by every code request. It is also handed to SmsCodeReply
     * with each reply and stopped in onStop.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void initData() {
        // The activity expects its launch bundle to carry a "title" entry.
        title = bundle.getString("title");
        titlebar.setTiteTextView(title);
        // Runs 60,000 ms in total with a tick every 1,000 ms. A tick with 45,300 ms left shows 45,
        // because the integer division truncates.
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long p_millis_until_finished) {
                txtForgetMsgcode.setText(String.format(context.getResources().getString(R.string.reg_getmsgcode_again), "" + (p_millis_until_finished / 1000)));
            }

            @Override
            public void onFinish() {
                // Restores the normal label and makes it tappable again. onStop also calls this
                // directly.
                txtForgetMsgcode.setText(getString(R.string.reg_getmsgcode));
                txtForgetMsgcode.setEnabled(true);
            }
        };
        // In the change-phone flow this field takes the new number, so its hint says so. Other
        // titles keep the hint from the layout.
        if (getString(R.string.update_phone).equals(title)) {
            etForgetPhone.setHint(R.string.please_input_new_phone);
        } else if (getString(R.string.forget_title).equals(title)){

        }
    }

    @Override
    public void initListener() {
        etForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p_charSequence, int p_i, int p_i1, int p_i2) {}

            @Override
            public void onTextChanged(CharSequence p_charSequence, int p_i, int p_i1, int p_i2) {
                // A type 1 check only recolors the button. The button stays clickable either way,
                // and a click repeats the check with hints.
                if (checkInput(1))
                    btnForget.setBackgroundResource(R.drawable.mian_btn_bg_select);
                else
                    btnForget.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
            @Override
            public void afterTextChanged(Editable p_editable) {}
        });
        etForgetMsgcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p_charSequence, int p_i, int p_i1, int p_i2) {}

            @Override
            public void onTextChanged(CharSequence p_charSequence, int p_i, int p_i1, int p_i2) {
                // Runs the same check as the phone watcher, so after an edit to either field the
                // color reflects both fields.
                if (checkInput(1))
                    btnForget.setBackgroundResource(R.drawable.mian_btn_bg_select);
                else
                    btnForget.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
            @Override
            public void afterTextChanged(Editable p_editable) {}
        });
    }

    @OnClick({R.id.txt_forget_msgcode, R.id.btn_forget})
    void forgetClick(View view) {
        switch (view.getId()) {
            case R.id.txt_forget_msgcode:
                // The pattern needs the trimmed text to start with 1 followed by at least ten
                // digits. For example, 13800138000 passes, while the ten-digit 1380013800 fails.
                if (RegexUtils.matches(etForgetPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
                    sendMsgCode();
                    // The label is disabled before the countdown starts and re-enabled only in
                    // onFinish. A refused request ends the countdown.
                    txtForgetMsgcode.setEnabled(false);
                    countDownTimer.start();
                } else {
                    ForgetAct.this.showToast(getString(R.string.reg_input_phone_hint));
                }
                break;
            case R.id.btn_forget:
                // Type 2 shows a hint only for the first field that fails, checking the phone
                // before the code.
                if (checkInput(2)) {
                    // If the title matches neither resource, the click sends no request.
                    if (getString(R.string.update_phone).equals(title)) {
                        updatePhone();
                    } else if (getString(R.string.forget_title).equals(title)){
                        verifyMobileCode();
                    }
                }
                break;
        }
    }

    // type 1 checks silently, any other type also shows a hint
    private boolean checkInput(int type) {
        if (!RegexUtils.matches(etForgetPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
            if (1 != type)
                ForgetAct.this.showToast(getString(R.string.reg_input_phone_hint));
            return false;
        }
        // The text is trimmed first, so a code made only of spaces counts as empty.
        if (TextUtils.isEmpty(etForgetMsgcode.getText().toString().trim())) {
            if (1 != type)
                ForgetAct.this.showToast(getString(R.string.reg_input_msgcode_hint));
            return false;
        }
        return true;
    }


    //校验手机验证码
    private void verifyMobileCode() {
        showLoading();
        Map<String, String> t_params = ApiConfig.buildCommonParams(context);
        // Both values are trimmed, which matches what checkInput validated.
        t_params.put("mobile_no", etForgetPhone.getText().toString().trim());
        t_params.put("mobile_code", etForgetMsgcode.getText().toString().trim());
        HttpClient2.post(ApiConfig.pwdMobileCodeUrl, t_params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object p_response) {
                handleResponse((String) p_response);
            }

            @Override
            public void onError(Request p_request, Exception p_exp) {
                ForgetAct.this.hideLoading();
                Logger.log("  onError : ");
                // Each request fills the network-error placeholder with its own ApiConfig type
                // value; here it is verifyRegisterType.
                ForgetAct.this.showToast(String.format(ForgetAct.this.context.getResources().getString(R.string.network_error), ApiConfig.verifyRegisterType));
            }

            public void handleResponse(String p_response) {
                Logger.log("response  : " + p_response);
                // Loading is hidden before parsing, so it ends whether the status is 200, another
                // status, or the reply cannot be parsed.
                ForgetAct.this.hideLoading();
                try {
                    Gson gson = new Gson();
                    RegBean regBean = gson.fromJson(p_response, RegBean.class);
                    if ("200".equals(regBean.getStatus())) {
                        // Replaces the activity's launch bundle with a new one holding only code,
                        // phone and title, which becomes the extras for ForgetInputPwdAct.
                        ForgetAct.this.bundle = new Bundle();
                        // The code passed on is the one the server returned in data, not the text
                        // the user typed. A null data object throws here and is handled by the
                        // catch below.
                        ForgetAct.this.bundle.putString("code", regBean.getData().getCode());
                        ForgetAct.this.bundle.putString("phone", etForgetPhone.getText().toString().trim());
                        ForgetAct.this.bundle.putString("title", title);
                        ForgetAct.this.openActivity(ForgetInputPwdAct.class, ForgetAct.this.bundle);
                    }else {
                        ForgetAct.this.showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ForgetAct.this.showToast(String.format(ForgetAct.this.context.getResources().getString(R.string.exception_getdata), ApiConfig.verifyRegisterType));
                }
            }
        }, ApiConfig.pwdMobileCodeUrl);
    }

    //修改手机号
    private void updatePhone() {
        showLoading();
        Map<String, String> t_params = ApiConfig.buildCommonParams(context);
        // The current number is read from the launch bundle's "phone" entry, so the change flow
        // must be started with one. The edit field supplies the new number.
        t_params.put("mobile_no", bundle.getString("phone"));
        t_params.put("newMobileNo", etForgetPhone.getText().toString().trim());
        t_params.put("mobile_code", etForgetMsgcode.getText().toString().trim());
        HttpClient2.post(ApiConfig.updateMobileNoUrl, t_params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object p_response) {
                handleResponse((String) p_response);
            }

            @Override
            public void onError(Request p_request, Exception p_exp) {
                ForgetAct.this.hideLoading();
                Logger.log("  onError : ");
                ForgetAct.this.showToast(String.format(ForgetAct.this.context.getResources().getString(R.string.network_error),ApiConfig.updateMobileNoType));
            }

            public void handleResponse(String p_response) {
                Logger.log("response  : " + p_response);
                ForgetAct.this.hideLoading();
                try {
                    Gson gson = new Gson();
                    RegBean t_regBean = gson.fromJson(p_response, RegBean.class);
                    if ("200".equals(t_regBean.getStatus())) {
                        // On success the new number is written to the in-memory user info,
                        // persisted with saveToDisk, and also stored under login_phone in
                        // preferences.
                        UserInfo.loadSavedInstance().setMobileNo(etForgetPhone.getText().toString().trim());
                        UserInfo.loadSavedInstance().saveToDisk();
                        PreferenceUtils.putString("login_phone", ForgetAct.this.etForgetPhone.getText().toString().trim());
                        // Starts SettingAct; this activity is not finished here.
                        ActivityLauncher.start(ForgetAct.this.context, SettingAct.class);
                    }else {
                        ForgetAct.this.showToast(t_regBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ForgetAct.this.showToast(String.format(ForgetAct.this.context.getResources().getString(R.string.exception_getdata), ApiConfig.updateMobileNoType));
                }
            }
        }, ApiConfig.updateMobileNoUrl);
    }

    //获取手机验证码
    private void sendMsgCode() {
        // No loading indicator is shown for the code request.
        Map<String, String> t_params = ApiConfig.buildCommonParams(context);
        t_params.put("mobile_no", etForgetPhone.getText().toString().trim());
        // The type value depends on the flow. With a title matching neither resource, the request
        // goes out without a type.
        if (getString(R.string.update_phone).equals(title)) {
            t_params.put("type", "1005");
        } else if (getString(R.string.forget_title).equals(title)){
            t_params.put("type", "1002");
        }
        HttpClient2.post(ApiConfig.createMobileCodeUrl, t_params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object p_response) {
                handleResponse((String) p_response);
            }

            @Override
            public void onError(Request p_request, Exception p_exp) {
                ForgetAct.this.hideLoading();
                ForgetAct.this.showToast(String.format(ForgetAct.this.context.getResources().getString(R.string.network_error), ApiConfig.createMobileCodeType));
            }

            public void handleResponse(String p_response) {
                Logger.log("response  : " + p_response);
                ForgetAct.this.hideLoading();
                // Status handling is left to SmsCodeReply, which gets the running timer along with
                // the raw reply.
                SmsCodeReply.handle(ForgetAct.this, p_response, countDownTimer);
            }
        }, ApiConfig.createMobileCodeUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel stops further ticks but does not run onFinish, so onFinish is called by hand.
        // This resets the label and enables it for when the user comes back.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }
}
