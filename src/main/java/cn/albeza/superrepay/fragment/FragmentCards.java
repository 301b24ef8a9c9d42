/*
 * Acts as a container screen whose only work is to place a FragmentCreditCardRepay into
 * R.id.fragment_container through the child fragment manager. Its click, listener and retry hooks
 * are empty, and setUserVisibleHint only passes the call on.
 */
package cn.albeza.superrepay.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseFragment;

/**
 * 卡片管理
 */

public class FragmentCards extends BaseFragment implements View.OnClickListener {
    private FragmentCreditCardRepay creditCardFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cards;
    }

    @Override
    public void initView() {
        FragmentManager fm = getChildFragmentManager();
        // A new instance is created on every initView, but it is attached only when the container
        // is still empty.
        creditCardFragment = new FragmentCreditCardRepay();
        // A recreated fragment keeps the child that the child manager restored.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, creditCardFragment).commit();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRetry(int type) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
