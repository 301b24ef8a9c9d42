/*
 * Asks the user to confirm their login password before changing either the phone number or the
 * login password; the "title" string in the launch bundle chooses which. initData reads that title
 * and the saved mobile number. A text watcher recolours the button as the field fills. A click
 * validates the field, then posts the RSA-encrypted password with the common parameters to the
 * check URL. On a "200" status the title picks the next screen: ForgetAct for a phone change, or
 * ForgetInputPwdAct, carrying the server's code, for a password change.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class UpdatePhoneAct extends BaseActivity {

    @BindView(R.id.et_update_pwd)
    EditText etUpdatePwd;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    /**
     * Compared with the update_phone and update_loginpwd strings to choose the request parameters
     * and the next screen; it stays empty until initData runs.
     */
    String titleText = "";
    String mobileNo = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initData() {
        // bundle holds the launch extras kept by the base class, and titlebar must already be
        // bound when this runs.
        titleText = bundle.getString("title");
        titlebar.setTiteTextView(titleText);
        // Comes from the saved user, not from input; it is sent as mobile_no and passed on to the
        // next screen.
        mobileNo = UserInfo.loadSavedInstance().getMobileNo();
    }

    @Override
    public void initListener() {
        etUpdatePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Type 1 checks silently, so typing only switches the button background and never
                // shows an error.
                if (isPasswordFilled(1)) {
                    btnUpdate.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnUpdate.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Trim makes whitespace-only input count as empty. Any type other than 1 also shows the
     * update_loginpwd_hint error; for example, onViewClicked passes 2 so the user is told why
     * nothing was sent.
     */
    private boolean isPasswordFilled(int type) {
        if (TextUtils.isEmpty(etUpdatePwd.getText().toString().trim())) {
            if (1 != type) {
                showError(getString(R.string.update_loginpwd_hint));
            }
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        if (isPasswordFilled(2)) {
            submitUpdate();
        }
    }

    private void submitUpdate() {
        showLoading();
        Map<String, String> map = ApiConfig.buildCommonParams(context);
        map.put("mobile_no", mobileNo);
        try {
            // The trimmed password is encrypted with the embedded public key. If encryption
            // throws, the exception is only printed and the request goes out without login_pwd.
            map.put("login_pwd", RsaUtils.encrypt(etUpdatePwd.getText().toString().trim(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // codeSource=1 is added only when the title is the password-change string; for the phone
        // title or any other title it is left out.
        if (!getString(R.string.update_phone).equals(titleText) && getString(R.string.update_loginpwd).equals(titleText)) {
            map.put("codeSource", "1");
        }
        HttpClient2.post(ApiConfig.updateMobileOrPwdCheckUrl, map, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // The loader is hidden on both the error and the response paths before any message
                // or navigation.
                hideLoading();
                Logger.log("  onError : ");
                showError(String.format(context.getResources().getString(R.string.network_error), ApiConfig.verifyRegisterType));
            }

            public void handleResponse(String response) {
                Logger.log("response  : " + response);
                hideLoading();
                try {
                    RegBean bean = (new Gson()).fromJson(response, RegBean.class);
                    // Status is compared as a string, so a null status falls into the else branch
                    // and shows bean.getMsg().
                    if ("200".equals(bean.getStatus())) {
                        // If the title matches neither string, a 200 response only hides the
                        // loader and navigates nowhere.
                        if (getString(R.string.update_phone).equals(titleText)) {
                            // A new Bundle replaces the inherited field instead of adding to the
                            // launch extras, so only the keys put here reach the next screen.
                            bundle = new Bundle();
                            bundle.putString("phone", mobileNo);
                            bundle.putString("title", titleText);
                            openActivity(ForgetAct.class, bundle);

                        } else if (getString(R.string.update_loginpwd).equals(titleText)) {
                            bundle = new Bundle();
                            bundle.putString("title", titleText);
                            // If getData() is null, or parsing fails anywhere in this block, the
                            // catch below shows the exception_getdata message instead.
                            bundle.putString("code", bean.getData().getCode());
                            bundle.putString("phone", mobileNo);
                            openActivity(ForgetInputPwdAct.class, bundle);
                        }
                    } else {
                        showError(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.verifyRegisterType));
                }
            }
        }, ApiConfig.updateMobileOrPwdCheckUrl);
    }

}
