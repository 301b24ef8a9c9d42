/*
 * Connects a PayPwd2Act to its layout's views. The constructor fills the four required fields and
 * routes taps on the update button, through a debouncing listener, to the activity's no-argument
 * onViewClicked. unbind sets those fields to null, detaches the listener, and throws if it has
 * already run.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class PayPwd2Act_ViewBinding<T extends PayPwd2Act> implements Unbinder {
  protected T target;

  /**
   * Held separately so the listener can be removed after the activity's field is cleared.
   */
  private View btnUpdateView;

  @UiThread
  public PayPwd2Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etPayPwd = Utils.findRequiredViewAsType(source, R.id.et_pay_pwd, "field 'etPayPwd'", EditText.class);
    target.etPayPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pay_pwd_2, "field 'etPayPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no view, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etPayPwd = null;
    target.etPayPwd2 = null;
    target.btnUpdate = null;

    // Detaching the listener lets it, and the activity it captures, be garbage collected.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;

    this.target = null;
  }
}
