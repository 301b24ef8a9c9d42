/*
 * Screen that only supplies its layout; its data and listener setup hooks have empty bodies.
 */
package cn.albeza.superrepay.ui;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

public class AddCreditCardsAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_credit_cards;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
