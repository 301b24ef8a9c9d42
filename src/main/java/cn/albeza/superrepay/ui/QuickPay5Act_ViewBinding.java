/*
 * Binds QuickPay5Act's status icon and text, amount and fail-detail rows, both buttons and the
 * title bar to the activity's fields. Cancel and confirm each get a debounced listener that
 * forwards to onViewClicked(View), which tells them apart by id. The title bar's own back handler
 * is set by the activity, not here. unbind() nulls all seven fields, detaches both listeners and
 * then clears the target.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

public class QuickPay5Act_ViewBinding<T extends QuickPay5Act> implements Unbinder {
  protected T target;

  /**
   * The two button references are kept apart from the activity's btnCancel and btnConfirm, so
   * listeners can still be removed after those fields are nulled.
   */
  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public QuickPay5Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.sTvTradeAmount = Utils.findRequiredViewAsType(source, R.id.s_tv_trade_amount, "field 'sTvTradeAmount'", SuperTextView.class);
    target.sTvFailDetail = Utils.findRequiredViewAsType(source, R.id.s_tv_fail_detail, "field 'sTvFailDetail'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewCancel = view;
    // Each listener passes the clicked view through, because a single onViewClicked handles both
    // buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title bar is bound last and gets no listener here; QuickPay5Act.initListener attaches
    // its left-button handler.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivStatus = null;
    target.tvStatus = null;
    target.sTvTradeAmount = null;
    target.sTvFailDetail = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.titleBar = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
