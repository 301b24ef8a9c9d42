/*
 * Binds ReceiveManageAct's title bar field. It attaches debounced click listeners to the merchant
 * info, fee and quota, and trade setting rows, each forwarding the clicked view to
 * onViewClicked(View). None of the three rows is stored in the activity; they are kept here only
 * so unbind() can remove their listeners.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class ReceiveManageAct_ViewBinding<T extends ReceiveManageAct> implements Unbinder {
  protected T target;

  /**
   * These three views exist only as listener holders: the activity declares no fields for them, so
   * these are the only references unbind() can use.
   */
  private View viewMerInfo;

  private View viewFeeQuota;

  private View viewTradeSetting;

  @UiThread
  public ReceiveManageAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A layout missing title_bar or any of the three rows makes the required lookups throw during
    // construction, before any listener is attached.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.s_tv_mer_info, "method 'onViewClicked'");
    viewMerInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_fee_quota, "method 'onViewClicked'");
    viewFeeQuota = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_trade_setting, "method 'onViewClicked'");
    viewTradeSetting = view;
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
    // The target is nulled at the end, so calling unbind() twice throws instead of detaching
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    // The listeners are removed so the rows stop holding anonymous listeners that capture the
    // activity.
    viewMerInfo.setOnClickListener(null);
    viewMerInfo = null;
    viewFeeQuota.setOnClickListener(null);
    viewFeeQuota = null;
    viewTradeSetting.setOnClickListener(null);
    viewTradeSetting = null;

    this.target = null;
  }
}
