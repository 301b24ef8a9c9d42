/*
 * Settings screen with entries for changing phone or password, version info, a customer-service
 * call and logout, with the WeChat binding entry hidden. initWidget decides whether the
 * service-call entry is shown, and when a service phone is saved it asks for the call permission
 * up front. PermissionGen routes the system's answer back through onRequestPermissionsResult,
 * reaching doFailSomething on denial. Clicks arrive at onViewClicked, which opens other screens,
 * clears the session or opens a confirm dialog via showConfirmDialog.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;

/**
 * 系统设置页面
 * 修改手机号、修改密码、当前版本、联系客服、退出登录
 */

public class SettingAct extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.s_tv_modify_phone)
    SuperTextView sTvModifyPhone;
    @BindView(R.id.s_tv_modify_pwd)
    SuperTextView sTvModifyPwd;
    @BindView(R.id.s_tv_bind_wechat)
    SuperTextView sTvBindWechat;
    @BindView(R.id.s_tv_current_version)
    SuperTextView sTvCurrentVersion;
    @BindView(R.id.s_tv_contact_us)
    SuperTextView sTvContactUs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void initWidget() {
        //隐藏微信绑定按钮
        sTvBindWechat.setVisibility(View.GONE);

        // An empty or null saved service phone hides the contact entry, so the call dialog can
        // only be opened when a number exists.
        if (TextUtils.isEmpty(UserInfo.loadSavedInstance().getServicePhone())) {
            sTvContactUs.setVisibility(View.GONE);
        } else {
            requestCallPermission();
        }
    }

    @Override
    public void eventOnClick() {

    }

    /**
     * One handler serves all six entries; the exit id has no bound field and is wired only for
     * clicks.
     */
    @OnClick({R.id.s_tv_modify_phone, R.id.s_tv_modify_pwd, R.id.s_tv_bind_wechat, R.id.s_tv_current_version, R.id.s_tv_contact_us, R.id.s_tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_modify_phone:
                // Both this entry and the password entry open UpdatePhoneAct with a fresh bundle;
                // the two cases differ only in the string stored under the key title.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.update_phone));
                goActivity(UpdatePhoneAct.class, bundle);
                break;
            case R.id.s_tv_modify_pwd:
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.update_loginpwd));
                goActivity(UpdatePhoneAct.class, bundle);
                break;
            case R.id.s_tv_bind_wechat:
                // Type 1 selects the WeChat wording in showConfirmDialog; the contact entry passes
                // 2.
                showConfirmDialog(1);
                break;
            case R.id.s_tv_current_version:
                goActivity(CurrentVersionAct.class);
                break;
            case R.id.s_tv_contact_us:
                showConfirmDialog(2);
                break;
            case R.id.s_tv_exit:
                //清空 session 里面的信息
                UserInfo.clearSession();
                ActivityLauncher.start(mContext, LoginAct.class);
                break;
            default:
                break;
        }
    }

    /**
     * 请求拨打电话权限
     */
    private void requestCallPermission() {
        // Request code 100 ties this request to the @PermissionFail(requestCode = 100) handler
        // below, so the two numbers must stay equal.
        PermissionGen.needPermission(mContext, 100,
                new String[]{"android.permission.CALL_PHONE"}
        );
    }

    /**
     * Called through PermissionGen when the call permission is refused. The dialog cannot be
     * cancelled, which leaves two ways out: open the system app-details page for the package in
     * the Uri, or close this screen. Both buttons finish the activity.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        //请求权限失败
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.permission_title));
        dialog.setMessageText(getString(R.string.permission_denied));
        dialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", "cn.albeza.superrepay.oem.dididaihuan", null));
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This forwarding is required: without it PermissionGen never receives the result and
        // doFailSomething is never called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 弹出确认窗口（微信绑定或拨打客服电话）
     *
     * @param intentType 1 为微信绑定，其他为拨打客服电话
     */
    private void showConfirmDialog(final int intentType) {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitleText("温馨提示");
        dialog.setMessageGravity(Gravity.CENTER);
        // Any value other than 1 is treated as a service call, which matches the positive button's
        // 1 != intentType test.
        if (1 == intentType) {
            dialog.setMessageText("是否调起微信授权绑定");
        } else {
            dialog.setMessageText("是否拨打客服电话:\n" + UserInfo.loadSavedInstance().getServicePhone());
        }
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the call case acts on confirm. ACTION_CALL dials directly instead of
                // opening the dialer, which is why CALL_PHONE was requested in initWidget. The
                // number is read again from the saved UserInfo at click time.
                if (1 != intentType) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + UserInfo.loadSavedInstance().getServicePhone()));
                    startActivity(intent);
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
