/*
 * Splash screen that, once its views are set up, starts a server data request and asks for
 * external storage read and write permissions under request code 100. The system result, forwarded
 * in onRequestPermissionsResult, is routed by PermissionGen to the method annotated for code 100.
 * On success LoginAct opens after one second and this screen closes. On failure a dialog offers
 * this app's settings page or closing the screen. The data request's callbacks do nothing with the
 * result.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;

import cn.albeza.superrepay.common.UserApi;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.BaseActivity;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class WelcomeAct extends BaseActivity {

    @BindView(R.id.main_layout)
    ConstraintLayout constraintLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initViews() {
        checkUpdate();
        requestPermissions();
    }

    @Override
    public void initListener() {

    }

    //6.0以上权限申请
    private void requestPermissions() {
        // Code 100 must match the annotations on doSomething and doFailSomething, or neither of
        // them is called.
        PermissionGen.needPermission(activity,
                100,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    //检测版本
    private void checkUpdate() {
        UserApi.getInstance().getPubData(new UserApi.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String message, Exception e) {
            }
        }, activity);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // The delay is posted through the bound layout view, so constraintLayout must already be
        // bound.
        constraintLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                goActivity(LoginAct.class);
                finish();
            }
        }, 1000);

    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        final CustomDialog dialog = new CustomDialog(activity);
        // The dialog cannot be cancelled, so the user must choose settings or cancel, and both
        // finish the screen.
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.permission_title));
        dialog.setMessageText(getString(R.string.permission_denied));
        dialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package name is written out here and must change along with the application
                // id.
                intent.setData(Uri.fromParts("package", "cn.albeza.superrepay.oem.dididaihuan", null));
                startActivity(intent);
                finish();
            }
        }).setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, paramArrayOfInt);
    }
}
