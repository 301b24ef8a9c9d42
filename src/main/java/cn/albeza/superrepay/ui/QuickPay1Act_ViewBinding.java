/*
 * Fills QuickPay1Act's amount text and number-pad fields from the inflated layout, failing if
 * either is missing or of the wrong type. unbind sets both to null and throws if called twice.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.Numpad;

public class QuickPay1Act_ViewBinding<T extends QuickPay1Act> implements Unbinder {
  protected T target;

  @UiThread
  public QuickPay1Act_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.numPad = Utils.findRequiredViewAsType(source, R.id.num_pad, "field 'numPad'", Numpad.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMoney = null;
    target.numPad = null;

    this.target = null;
  }
}
