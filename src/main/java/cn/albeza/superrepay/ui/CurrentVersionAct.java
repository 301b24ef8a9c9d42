/*
 * Shows the installed version name of this app under a title bar. initData looks up the package
 * info for the app's own package name and puts versionName into the current_version_2 format
 * string.
 */
package cn.albeza.superrepay.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

/*************************
 * 功能：当前版本界面
 **************************/

public class CurrentVersionAct extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_current_version;
    }


    @Override
    public void initData() {
        try {
            // Flag 0 asks for only the basic package info, which already includes versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 );
            tvVersionInfo.setText(String.format(getString(R.string.current_version_2), packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from this activity's view tree through the
        // matching CurrentVersionAct_ViewBinding.
        ButterKnife.bind(this);
    }


}
