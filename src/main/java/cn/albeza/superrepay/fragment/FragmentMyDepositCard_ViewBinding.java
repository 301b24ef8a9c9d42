/*
 * Generated ButterKnife binder that finds the ListView with id lv_deposit_card in the inflated
 * root and assigns it to the fragment's lvDepositCard field; unbind nulls that field and its
 * target.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class FragmentMyDepositCard_ViewBinding<T extends FragmentMyDepositCard> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentMyDepositCard_ViewBinding(T target, View source) {
        this.target = target;

        target.lvDepositCard = Utils.findRequiredViewAsType(source, R.id.lv_deposit_card, "field 'lvDepositCard'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind again after it has cleared the target throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvDepositCard = null;

        this.target = null;
    }
}
