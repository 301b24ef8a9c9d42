/*
 * Butterknife binding that finds main_layout in the source view and assigns it to
 * WelcomeAct.constraintLayout. unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class WelcomeAct_ViewBinding<T extends WelcomeAct> implements Unbinder {
    protected T target;

    @UiThread
    public WelcomeAct_ViewBinding(T target, View source) {
        this.target = target;

        // Fails when the id is missing or of another type; the field name goes into the error
        // message.
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'constraintLayout'", ConstraintLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.constraintLayout = null;
        this.target = null;
    }
}
