/*
 * Binds the withdrawal result screen's views into a TiXianSuccessAct instance using Butter Knife's
 * lookup helpers, and routes clicks on the withdraw button to the activity's onViewClicked. The
 * constructor fills every annotated field from the source view tree, and unbind reverses that
 * work. unbind may run only once per binding; a second call throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class TiXianSuccessAct_ViewBinding<T extends TiXianSuccessAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it is set to null; unbind uses that null as its
   * "already cleared" marker.
   */
  protected T target;

  /**
   * Kept separately from target.btnTixian so that unbind can still detach the click listener after
   * the activity's fields have been nulled.
   */
  private View btnTixianView;

  /**
   * Every lookup is required: if any id is absent from the inflated layout, Butter Knife's Utils
   * throws an IllegalStateException that names the field described in the string.
   */
  @UiThread
  public TiXianSuccessAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.llTixianFailure = Utils.findRequiredViewAsType(source, R.id.ll_tixian_failure, "field 'llTixianFailure'", LinearLayout.class);
    target.llTixianSuccess = Utils.findRequiredViewAsType(source, R.id.ll_tixian_success, "field 'llTixianSuccess'", LinearLayout.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvRepayment = Utils.findRequiredViewAsType(source, R.id.tv_repayment, "field 'tvRepayment'", TextView.class);
    target.tvBond = Utils.findRequiredViewAsType(source, R.id.tv_bond, "field 'tvBond'", TextView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvRepaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_repayment_time, "field 'tvRepaymentTime'", TextView.class);
    target.tvTvRepaymentCycle = Utils.findRequiredViewAsType(source, R.id.tv_tv_repayment_cycle, "field 'tvTvRepaymentCycle'", TextView.class);
    View view;
    // The button is both a field and a click source, so the view is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'onViewClicked'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    btnTixianView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFailMsg = Utils.findRequiredViewAsType(source, R.id.tv_fail_msg, "field 'tvFailMsg'", TextView.class);
    target.llTixianSuccessContent = Utils.findRequiredViewAsType(source, R.id.ll_tixian_success_content, "field 'llTixianSuccessContent'", LinearLayout.class);
    target.tvTixianSuccess = Utils.findRequiredViewAsType(source, R.id.tv_tixian_success, "field 'tvTixianSuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise null already-cleared fields and
    // dereference a null btnTixianView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.llTixianFailure = null;
    target.llTixianSuccess = null;
    target.tvOrder = null;
    target.tvRepayment = null;
    target.tvBond = null;
    target.tvPoundage = null;
    target.tvTotal = null;
    target.tvRepaymentTime = null;
    target.tvTvRepaymentCycle = null;
    target.btnTixian = null;
    target.tvFailMsg = null;
    target.llTixianSuccessContent = null;
    target.tvTixianSuccess = null;

    // Removing the listener breaks the view's reference back to the activity through the anonymous
    // class.
    btnTixianView.setOnClickListener(null);
    btnTixianView = null;

    this.target = null;
  }
}
