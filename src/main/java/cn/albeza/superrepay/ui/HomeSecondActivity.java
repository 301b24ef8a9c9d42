/*
 * Hosts one fragment in home_second_fragment and, like the two-tab home screen, asks for
 * confirmation on back before clearing the session and returning to login. initView adds the
 * fragment once. The exit dialog is built on the first back press and reused after that.
 */
package cn.albeza.superrepay.ui;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.fragment.FragmentMeSecond;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.ui.BaseActivity;

public class HomeSecondActivity extends BaseActivity {
    /**
     * fragment
     */
    private Fragment[] fragments;

    private FragmentMeSecond meFragment;

    private CustomDialog exitDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_home_second;
    }

    @Override
    public void initView() {

        meFragment = new FragmentMeSecond();
        fragments = new Fragment[]{meFragment};

        // Hide followed by show in the same transaction leaves the fragment visible.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_second_fragment, meFragment)
                .hide(meFragment).show(meFragment).commit();

    }

    @Override
    public void initListeners() {

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacting only to the key-down of back keeps a single press from opening the dialog
        // twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出对话框
     */
    private void showExitDialog() {
        // Built once, so later back presses reuse the same dialog and its listeners.
        if (exitDialog == null) {
            exitDialog = new CustomDialog(context);
            exitDialog.setTitleText(getString(R.string.dialog_title))
                    .setMessageGravity(Gravity.CENTER);
            exitDialog.setMessageText("您确定要退出吗？");

            exitDialog
                    .setNegativeButton(getString(R.string.dialog_cancel),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            })
                    .setPositiveButton(getString(R.string.dialog_ok),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Clears the session before opening the login screen.
                                    UserInfo.clearSession();
                                    ActivityLauncher.start(context, LoginAct.class);
                                }
                            }).show();
        }

        // On first creation the chained show() has already displayed the dialog, so this check
        // avoids showing it twice.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }

    }
}
