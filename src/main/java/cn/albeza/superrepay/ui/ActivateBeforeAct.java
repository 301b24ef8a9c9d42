/*
 * Runs an activation screen where the user scans a QR code and the scanned activation code is
 * checked with a server. Tapping the activate button asks for storage and camera permissions under
 * request code 100. If they are granted, a scanner screen opens under the same code, and
 * onActivityResult takes the code out of the scanned URL and passes it to activate. That method
 * posts the code with the common request params and opens ActivateAct when the status is "200". A
 * local broadcast with action "cn.albeza.superrepay.regact" finishes this screen; it is registered
 * in initData and unregistered in onDestroy.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.ActivateBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ActivateBeforeAct extends BaseActivity  {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    /**
     * Kept as a field so onDestroy can unregister the same receiver through the same manager
     * instance.
     */
    private LocalBroadcastManager broadcastManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_activate_before;
    }

    @Override
    public void initData() {
        // The receiver field is already initialised by the time this runs, because field
        // initialisers run at construction.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.albeza.superrepay.regact");
        broadcastManager.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void initListener() {
        // Unlike the back key, this opens LoginAct without finishing this screen.
        titlebar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.start(mContext, LoginAct.class);
            }
        });
    }


    @OnClick(R.id.btn_activate)
    void activateClick() {
        // PermissionGen calls doSomething or doFailSomething through their annotations, which
        // match this request code 100, once onRequestPermissionsResult passes the result on.
        PermissionGen.needPermission(mContext, 100,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                });
    }

    /**
     * 激活码验证接口
     */
    private void activate(String activationCode) {

        // The response path and the error path each call hideLoading, so the indicator is cleared
        // on both outcomes.
        showLoading();
        String type = "activationCode";
        // The code is sent under the key "activationCode" alongside the shared params.
        Map<String, String> params = ApiConfig.buildCommonParams(mContext);
        params.put(type, activationCode);

        HttpClient2.request(ApiConfig.checkActivationCodeUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String re) {
                Logger.log("response  : " + re);
                // Runs before parsing, so the indicator clears even when parsing throws.
                hideLoading();
                try {
                    Gson gson = new Gson();
                    // Gson returns null for empty input, so getStatus then throws, and the catch
                    // below handles it like malformed JSON.
                    ActivateBean retData = gson.fromJson(re, ActivateBean.class);
                    // The status is compared as a string, so a numeric 200 in the JSON must still
                    // be read into the bean as "200" to count as success.
                    if ("200".equals(retData.getStatus())) {
                        // The server's data field becomes the "text" extra, and ActivateAct
                        // receives it together with a title taken from resources.
                        mBundle.putString("text", retData.getData());
                        mBundle.putString("title", getString(R.string.activate_title));
                        openActivity(ActivateAct.class, mBundle);
                    } else {
                        showToast(retData.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or access failure shows the data-error message formatted with the
                    // activation-code type.
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiConfig.checkActivationCodeType));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("  onError : ");
                // The network-error message is formatted with the same type label as the
                // parse-error message.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.checkActivationCodeType));
            }
        }, ApiConfig.pwdMobileCodeUrl);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to LoginAct and finishes this screen; returning true keeps the default back
        // handling from also running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ActivityLauncher.start(mContext, LoginAct.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.albeza.superrepay.regact".equals(action)) {
                finish();
            }
        }
    };



    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Request code 100 here is the value onActivityResult checks before reading the scan
        // result.
        openActivityForResult(CaptureActivity.class, 100);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // The dialog cannot be cancelled, so the user has to pick settings or cancel.
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setCancelable(false);
        customDialog.setTitleText(getString(R.string.permission_title));
        customDialog.setMessageText(getString(R.string.permission_denied));
        customDialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Opens this app's system details page, where the user can grant the denied
                // permissions.
                intent.setData(Uri.fromParts("package", "cn.albeza.superrepay.oem.dididaihuan", null));
                startActivity(intent);
            }
        }).setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionGen never calls either annotated method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's RESULT_OK under code 100 is handled; a cancelled scan changes
        // nothing.
        if (requestCode == 100) {
            if (RESULT_OK == resultCode) {
                String mActivateCode = data.getStringExtra("codedContent");
                // The scan must look like an http or https URL and contain "activationCode"; if
                // not, the user sees the same toast in both cases.
                if (RegexUtils.matches(mActivateCode, "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?")) {
                    if (mActivateCode.contains("activationCode")) {
                        // The activation code follows the first '=' of the scanned URL
                        String code = mActivateCode.substring(mActivateCode.indexOf("=") + 1);
                        // For example, a scanned URL ending in "?activationCode=AB12" passes
                        // "AB12" here.
                        activate(code);

                    } else {
                        showToast(getString(R.string.please_input_right_activatecode));
                    }
                } else {
                    showToast(getString(R.string.please_input_right_activatecode));
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no receiver is left attached after this
        // screen is destroyed.
        broadcastManager.unregisterReceiver(receiver);

    }



}
