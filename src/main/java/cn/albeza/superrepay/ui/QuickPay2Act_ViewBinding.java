/*
 * Wires a QuickPay2Act screen to its layout. The constructor looks up four views by id and stores
 * them in the activity's fields. It attaches debounced click listeners to the bank card row, the
 * confirm button and the add-card view, and each listener forwards to target.onViewClicked(View),
 * which tells them apart by view id. The three clickable views are also kept here so unbind() can
 * detach their listeners. unbind() then nulls everything it set.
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

import com.allen.library.SuperTextView;

/**
 * Butter Knife's findRequiredView family throws when an id is missing from the source view, so a
 * layout without any of these ids fails while binding rather than later.
 */
public class QuickPay2Act_ViewBinding<T extends QuickPay2Act> implements Unbinder {
  protected T target;

  private View viewBankCard;

  private View viewConfirmPay;

  /**
   * Only a listener is attached to the add-card view; it has no field in the activity, so this
   * reference is the only handle unbind() has on it.
   */
  private View viewAddCard;

  @UiThread
  public QuickPay2Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sTvPayAmount = Utils.findRequiredViewAsType(source, R.id.s_tv_pay_amount, "field 'sTvPayAmount'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.s_tv_bank_card, "field 'sTvBankCard' and method 'onViewClicked'");
    target.sTvBankCard = Utils.castView(view, R.id.s_tv_bank_card, "field 'sTvBankCard'", SuperTextView.class);
    viewBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'etCvv2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    viewConfirmPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description string names only a method because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_add_card, "method 'onViewClicked'");
    viewAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of a successful unbind, so a second call fails here before
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sTvPayAmount = null;
    target.sTvBankCard = null;
    target.etCvv2 = null;
    target.btnConfirmPay = null;

    // The listeners are detached before the references are dropped, so the views no longer hold
    // callbacks into the activity after unbinding.
    viewBankCard.setOnClickListener(null);
    viewBankCard = null;
    viewConfirmPay.setOnClickListener(null);
    viewConfirmPay = null;
    viewAddCard.setOnClickListener(null);
    viewAddCard = null;

    this.target = null;
  }
}
