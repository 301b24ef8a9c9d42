/*
 * Wires the payment-confirmation screen's views into a CreditRepay3Act. The constructor looks up
 * nine views by id in the given root, casts each one to its field type and stores it on the
 * target. Clicks on the bank-card row and on the confirm button are routed to the target's
 * onViewClicked. unbind reverses all of this by clearing the fields and listeners, and it can run
 * only once per binding.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

public class CreditRepay3Act_ViewBinding<T extends CreditRepay3Act> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener, because target.sTvBankCard is nulled before that
   * step.
   */
  private View bankCardView;

  private View confirmPayView;

  @UiThread
  public CreditRepay3Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the quoted field when the id is missing from
    // the layout or the view has another type. A layout change that drops a view therefore fails
    // at bind time instead of surfacing later as a null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.sTvPayAmount = Utils.findRequiredViewAsType(source, R.id.s_tv_pay_amount, "field 'sTvPayAmount'", SuperTextView.class);
    target.sTvChooseCard = Utils.findRequiredViewAsType(source, R.id.s_tv_choose_card, "field 'sTvChooseCard'", TextView.class);
    // Clickable views are fetched as plain views first and then cast for the field, because the
    // same instance also receives the listener.
    view = Utils.findRequiredView(source, R.id.s_tv_bank_card, "field 'sTvBankCard' and method 'onViewClicked'");
    target.sTvBankCard = Utils.castView(view, R.id.s_tv_bank_card, "field 'sTvBankCard'", SuperTextView.class);
    bankCardView = view;
    // The debouncing listener drops a tap that comes right after another, so a quick double tap
    // reaches onViewClicked once. Both clickable views call the same target method and pass along
    // the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etValidityDate = Utils.findRequiredViewAsType(source, R.id.et_validity_date, "field 'etValidityDate'", EditText.class);
    target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'etCvv2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutValidityDate = Utils.findRequiredViewAsType(source, R.id.layout_validity_date, "field 'layoutValidityDate'", LinearLayout.class);
    target.layoutCvv2 = Utils.findRequiredViewAsType(source, R.id.layout_cvv2, "field 'layoutCvv2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second unbind fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.sTvPayAmount = null;
    target.sTvChooseCard = null;
    target.sTvBankCard = null;
    target.etValidityDate = null;
    target.etCvv2 = null;
    target.btnConfirmPay = null;
    target.layoutValidityDate = null;
    target.layoutCvv2 = null;

    // Removing the listeners drops their references to the target, so the bound views no longer
    // keep the activity reachable.
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;

    this.target = null;
  }
}
