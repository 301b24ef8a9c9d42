/*
 * Generated ButterKnife binder that looks up the ListView with id lv_credit_card in the inflated
 * root and stores it in the fragment's lvCreditCard field; unbind clears that field and its own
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

public class FragmentMyCreditCard_ViewBinding<T extends FragmentMyCreditCard> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentMyCreditCard_ViewBinding(T target, View source) {
        this.target = target;

        target.lvCreditCard = Utils.findRequiredViewAsType(source, R.id.lv_credit_card, "field 'lvCreditCard'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvCreditCard = null;

        this.target = null;
    }
}
