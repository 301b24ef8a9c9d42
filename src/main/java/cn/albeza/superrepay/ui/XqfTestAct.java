/*
 * Activity that shows the activity_xqf_test layout and sets up no views or listeners.
 */
package cn.albeza.superrepay.ui;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

public class XqfTestAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_xqf_test;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListener() {

    }
}
