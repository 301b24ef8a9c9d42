/*
 * Lets the user set a new login password after an SMS code step. initView reads the title, code
 * and phone from the launch bundle. Two text watchers recolour the submit button as either field
 * changes, and the click handler validates the input and posts the request. The title string
 * chooses both the endpoint and the screen shown after success, so one screen serves both the
 * forgotten-password flow and the change-password flow. Validation shares one set of rules, run
 * silently for the watchers and with toasts for the click.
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
import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.util.PreferenceUtils;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class ForgetInputPwdAct extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_forget_pwd)
    EditText etForgetPwd;
    @BindView(R.id.et_forget_pwd_again)
    EditText etForgetPwdAgain;
    @BindView(R.id.btn_forget)
    Button btnForget;

    //短信验证码
    String verifyCode = "";
    //输入的手机号
    String phone = "";
    /**
     * Compared with the forget_title and update_loginpwd strings in every branch below; a title
     * matching neither keeps the default endpoint, navigates nowhere after success and shows no
     * error toast.
     */
    String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_input_pwd;
    }

    @Override
    public void initView() {
        // Read without a default, so it may be null; a null title equals neither resource string
        // and falls through to the default cases.
        title = bundle.getString("title");
        titlebar.setTiteTextView(title);

        verifyCode = bundle.getString("code", "");
        //手机号
        phone = bundle.getString("phone", "");
    }

    @Override
    public void initListeners() {
        etForgetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers run the same silent check, so the button reflects both fields
                // whichever one is edited; only the background changes, the button stays
                // clickable, and the click validates again.
                boolean isCan = validateInput(1);
                if(isCan){
                    btnForget.setBackgroundResource(R.drawable.mian_btn_bg_select);
                }else{
                    btnForget.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etForgetPwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isCan = validateInput(1);
                if(isCan){
                    btnForget.setBackgroundResource(R.drawable.mian_btn_bg_select);
                }else{
                    btnForget.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @OnClick(R.id.btn_forget)
    void forgetClick() {
        // Type 2 makes the first failed rule show its toast.
        if (validateInput(2)) {
            //提交修改
            submitNewPassword();
        }

    }

    /**
     * 验证用户信息是否正确
     *
     * @param type 为 1 时只校验不提示
     */
    private boolean validateInput(int type) {
        // Rules are checked in field order and only the first failure is reported: password
        // format, then a non-empty confirmation, then equality.
        boolean validate = false;
        // After trimming, the password must be 6 to 16 ASCII letters or digits, and the lookahead
        // needs an adjacent letter-digit pair, meaning at least one of each: "abc123" passes,
        // while "abcdef", "123456" and the five-character "ab12c" fail.
        if (!RegexUtils.matches(etForgetPwd.getText().toString().trim(),
                "^(?=[a-zA-Z0-9]*(?:[a-zA-Z][0-9]|[0-9][a-zA-Z]))[a-zA-Z0-9]{6,16}$")) {
            if (1 != type) {
                showToast(getString(R.string.reg_input_pwd_hint));
            }

        } else if (TextUtils.isEmpty(etForgetPwdAgain.getText().toString().trim())) {
            if (1 != type) {
                showToast(getString(R.string.forget_pwd_hint));
            }

        } else if (!etForgetPwdAgain.getText().toString().trim().equals(etForgetPwd.getText().toString().trim())) {
            if (1 != type) {
                showToast(getString(R.string.forget_pwd_diff_hint));
            }
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * 提交修改
     */
    private void submitNewPassword() {
        // Every callback path hides the loading indicator: onError does so directly, and
        // handleResponse does so before parsing.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(context); // 构建公用侧参数
        params.put("mobile_no", phone);

        try {
            // The trimmed password is passed through RsaUtils.encrypt with the embedded key string
            // before it is added as login_pwd.
            params.put("login_pwd", RsaUtils.encrypt(etForgetPwd.getText().toString().trim(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("mobile_code", verifyCode);

        // Defaults to updatePwdUrl, so the first branch only restates it; only the change-password
        // title switches to setUpdatePwdUrl.
        String url = ApiConfig.updatePwdUrl;
        if (getString(R.string.forget_title).equals(title)) {
            url = ApiConfig.updatePwdUrl;
        } else if (getString(R.string.update_loginpwd).equals(title)) {
            url = ApiConfig.setUpdatePwdUrl;
        }


        HttpClient2.post(url, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The body is expected as a String and is parsed in handleResponse.
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                // The type constant that matches the chosen endpoint is formatted into the
                // network_error text.
                if (getString(R.string.forget_title).equals(title)) {
                    showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.updatePwdType));
                } else if (getString(R.string.update_loginpwd).equals(title)) {
                    showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.setUpdatePwdType));
                }
            }

            public void handleResponse(String response) {
                Logger.log("response  : " + response);
                hideLoading();
                try {
                    Gson gson = new Gson();
                    RegBean info = gson.fromJson(response, RegBean.class);
                    // Status is compared as the string "200"; any other status shows the server's
                    // msg. A null or empty body makes Gson return null, and the resulting
                    // exception lands in the catch below.
                    if ("200".equals(info.getStatus())) {
                        showToast("修改成功");

                        if (getString(R.string.forget_title).equals(title)) {
                            // The forgotten-password flow returns to login, while the
                            // change-password flow clears the remembered password and returns to
                            // settings.
                            ActivityLauncher.start(context, LoginAct.class);
                        } else if (getString(R.string.update_loginpwd).equals(title)) {
                            // 新密码不以明文存进偏好设置；记住的旧密码已失效，一并清除
                            PreferenceUtils.putString("login_pwd", "");
                            ActivityLauncher.start(context, SettingAct.class);
                        }


                    } else {
                        showToast(info.getMsg());
                    }
                } catch (Exception e) {
                    // Covers malformed JSON and a null parse result, and shows the
                    // exception_getdata text with the matching type constant.
                    e.printStackTrace();
                    if (getString(R.string.forget_title).equals(title)) {
                        showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.updatePwdType));
                    } else if (getString(R.string.update_loginpwd).equals(title)) {
                        showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.setUpdatePwdType));
                    }
                }
            }

        }, url);
    }

}
