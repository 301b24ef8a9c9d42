/*
 * Minimal screen that gives activity_main to its base activity as the layout and sets up no views
 * or listeners.
 */
package cn.albeza.superrepay;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }
}
