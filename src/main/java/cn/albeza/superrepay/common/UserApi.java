/*
 * Sends the account requests through HttpClient2 and hands each reply back through ResultCallback.
 * Each public method builds the common parameters from ApiConfig, adds its own fields and goes
 * through post, which parses the reply as JSON and passes on its data object when status is "200".
 * Login and WeChat login wrap the caller's callback in SessionCallback, which stores the returned
 * data as the session before the caller sees it; password login also saves the phone and password.
 * Version info writes its fields to preferences. A single shared instance is created lazily.
 */
package cn.albeza.superrepay.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.crypto.RsaUtils;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.GApplication;
import com.ralmemex.android.util.PreferenceUtils;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 用户相关接口：版本信息、登录、微信登录和短信验证码。
 * 接口失败时在这里提示服务端返回的 msg（版本信息除外，由调用方提示），调用方只处理流程。
 */
public class UserApi {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads cannot
     * each create their own instance.
     */
    private static UserApi instance;

    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFailure(String code, Exception e);
    }

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * 获取版本信息，保存 downFlag、verDesc、downloadUrl 供登录页和 AppUpdater 读取
     */
    public void getPubData(final ResultCallback<String> callback, Context context) {
        // Passes a null context to post, so failures here show no toast and reach the caller only
        // through the callback.
        post(ApiConfig.versionInfoUrl, ApiConfig.buildCommonParams(context), ApiConfig.versionInfoType, null,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        PreferenceUtils.putString("downFlag", data.optString("downFlag"));
                        PreferenceUtils.putString("verDesc", data.optString("verDesc"));
                        PreferenceUtils.putString("downloadUrl", data.optString("downloadUrl"));
                        // isLoadPub is set only after the three values are stored, so it marks
                        // that version data is available.
                        PreferenceUtils.putBoolean("isLoadPub", true);
                        // The caller receives the data object as JSON text, which is "{}" when the
                        // reply carried no data object.
                        callback.onSuccess(data.toString());
                    }

                    @Override
                    public void onFailure(String code, Exception e) {
                        callback.onFailure(code, e);
                    }
                });
    }

    /**
     * 手机号密码登录，成功后保存用户信息和登录账号
     */
    public void login(final String phone, final String pwd, final ResultCallback<String> callback, Context context) {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("mobile_no", phone);
        try {
            // The password is encrypted with RsaUtils before sending. If encryption throws,
            // login_pwd is left out of the parameters and the request still goes out without it.
            params.put("login_pwd", RsaUtils.encrypt(pwd, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(ApiConfig.loginUrl, params, ApiConfig.loginType, context, new SessionCallback(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                // Saved before super.onSuccess, so the stored account is in place by the time the
                // session is saved and the caller is called back.
                PreferenceUtils.saveString("login_phone", phone);
                PreferenceUtils.saveString("login_pwd", pwd);
                super.onSuccess(data);
            }
        });
    }

    /**
     * 微信登录：用授权码(weixin_auth)或已有的 unionid(weixin_login)
     */
    public void wechatLogin(String code, String unionid, String type, ResultCallback<String> callback, Context context) {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        // code and unionid are each added only when non-null; type is always sent.
        if (code != null) {
            params.put("code", code);
        }
        if (unionid != null) {
            params.put("unionid", unionid);
        }
        params.put("type", type);
        post(ApiConfig.weixinAuthLoginUrl, params, ApiConfig.weixinAuthLoginType, context, new SessionCallback(callback));
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(String phone, String type) {
        // Uses the application context, so failure toasts can show without a screen. Both
        // callbacks are empty, so the caller gets no result either way.
        Context context = GApplication.getApp();
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("mobile_no", phone);
        params.put("type", type);
        post(ApiConfig.createMobileCodeUrl, params, ApiConfig.createMobileCodeType, context, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailure(String code, Exception e) {
            }
        });
    }

    /**
     * 登录成功后以返回的 data 作为当前用户
     */
    private static class SessionCallback implements ResultCallback<JSONObject> {
        /**
         * The caller's callback, reached only after the session has been stored.
         */
        private final ResultCallback<String> callback;

        SessionCallback(ResultCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject data) {
            // The session is saved before the caller's onSuccess, so code run there already sees
            // the new user.
            UserInfo.saveSession(data.toString());
            callback.onSuccess(data.toString());
        }

        @Override
        public void onFailure(String code, Exception e) {
            callback.onFailure(code, e);
        }
    }

    /**
     * status 为 "200" 时回调 data，否则提示 msg；context 为 null 时不提示
     */
    private void post(String url, Map<String, String> params, final String type, final Context context,
                      final ResultCallback<JSONObject> callback) {
        HttpClient2.post(url, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Non-JSON text throws JSONException, which is handled below as a data
                    // exception.
                    JSONObject json = new JSONObject((String) response);
                    if ("200".equals(json.optString("status"))) {
                        JSONObject data = json.optJSONObject("data");
                        // A missing or non-object data field becomes an empty object, so onSuccess
                        // never receives null.
                        callback.onSuccess(data == null ? new JSONObject() : data);
                    } else {
                        showMessage(context, json.optString("msg"));
                        // On a non-200 reply, the failure code is the server's status string and
                        // no exception is passed.
                        callback.onFailure(json.optString("status"), null);
                    }
                } catch (JSONException e) {
                    showError(context, R.string.exception_getdata, type);
                    // On parse or network failure, the code passed is the request type string
                    // instead of a status, with the exception attached.
                    callback.onFailure(type, e);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                showError(context, R.string.network_error, type);
                callback.onFailure(type, e);
            }
        }, url);
    }

    /**
     * Formats the resource text with the type to fill its placeholder; without a context nothing
     * is shown.
     */
    private static void showError(Context context, int resId, String type) {
        if (context != null) {
            showMessage(context, String.format(context.getString(resId), type));
        }
    }

    private static void showMessage(Context context, String msg) {
        // A null context or an empty or missing msg shows no toast.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
