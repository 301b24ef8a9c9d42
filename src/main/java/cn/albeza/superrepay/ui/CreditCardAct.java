/*
 * Hosts a FragmentCreditCardRepay in the home_second_fragment container, adding it only on a fresh
 * start.
 */
package cn.albeza.superrepay.ui;

import cn.albeza.superrepay.fragment.FragmentCreditCardRepay;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

public class CreditCardAct extends BaseActivity {

    private FragmentCreditCardRepay fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_second;
    }

    @Override
    public void initData() {
        // A recreated activity keeps the fragment the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.home_second_fragment) != null) {
            return;
        }
        // The fragment field is set only on this path; after recreation it stays null even though
        // the restored fragment is showing.
        fragment = new FragmentCreditCardRepay();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_second_fragment,fragment)
                .show(fragment).commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
