/*
 * Binds QuickPay4Act's phone label, SMS code field and confirm button, and routes debounced clicks
 * on the button to the no-argument onViewClicked(). unbind() nulls the three activity fields,
 * removes the listener and then clears the target.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class QuickPay4Act_ViewBinding<T extends QuickPay4Act> implements Unbinder {
  protected T target;

  /**
   * Holds the confirm button so unbind() can remove its listener after the activity's own field
   * has been nulled.
   */
  private View view2131755297;

  @UiThread
  public QuickPay4Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no View because only this one button is routed to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPhone = null;
    target.etSmsCode = null;
    target.btnConfirmPay = null;

    // The field is not nulled until after the listener is removed, because the field is the only
    // reference left to the button.
    view2131755297.setOnClickListener(null);
    view2131755297 = null;

    this.target = null;
  }
}
