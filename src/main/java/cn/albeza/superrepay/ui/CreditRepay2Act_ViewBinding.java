/*
 * Connects CreditRepay2Act to its layout. The constructor looks up each view by id in source,
 * stores it in the activity's fields, and routes clicks on the next-step button and the cancel
 * icon to the activity's onViewClicked. unbind undoes all of this and can succeed only once per
 * binding, because a second call finds target already cleared and throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;

public class CreditRepay2Act_ViewBinding<T extends CreditRepay2Act> implements Unbinder {
  protected T target;

  private View view2131755305;

  /**
   * The cancel icon has no field on the activity, so this reference is what lets unbind detach its
   * listener.
   */
  private View view2131755298;

  @UiThread
  public CreditRepay2Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.sTvPlanRepay = Utils.findRequiredViewAsType(source, R.id.s_tv_plan_repay, "field 'sTvPlanRepay'", SuperTextView.class);
    target.sTvBond = Utils.findRequiredViewAsType(source, R.id.s_tv_bond, "field 'sTvBond'", SuperTextView.class);
    target.sTvFee = Utils.findRequiredViewAsType(source, R.id.s_tv_fee, "field 'sTvFee'", SuperTextView.class);
    target.sTvTotal = Utils.findRequiredViewAsType(source, R.id.s_tv_total, "field 'sTvTotal'", SuperTextView.class);
    target.sTvRepayDate = Utils.findRequiredViewAsType(source, R.id.s_tv_repay_date, "field 'sTvRepayDate'", SuperTextView.class);
    target.sTvRepayCycle = Utils.findRequiredViewAsType(source, R.id.s_tv_repay_cycle, "field 'sTvRepayCycle'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    view2131755305 = view;
    // A debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // on next step reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    view2131755298 = view;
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
    // A null target means unbind already ran, so the clearing below happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sTvPlanRepay = null;
    target.sTvBond = null;
    target.sTvFee = null;
    target.sTvTotal = null;
    target.sTvRepayDate = null;
    target.sTvRepayCycle = null;
    target.btnNextStep = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    view2131755305.setOnClickListener(null);
    view2131755305 = null;
    view2131755298.setOnClickListener(null);
    view2131755298 = null;

    this.target = null;
  }
}
