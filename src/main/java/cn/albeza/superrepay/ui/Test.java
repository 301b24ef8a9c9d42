/*
 * Minimal screen with a text view and an edit box: tapping the text view opens HomeSecondActivity,
 * and the edit box is bound but never read.
 */
package cn.albeza.superrepay.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

public class Test extends BaseActivity {
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.et_test)
    EditText etTest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void eventOnClick() {

    }


    @OnClick(R.id.tv_test)
    public void onViewClicked(View view) {
        // Only tv_test is routed here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_test:
                goActivity(HomeSecondActivity.class);
                break;
        }
    }
}
