/*
 * Binds TradeSettingAct's title bar and wires three menu views to its single onViewClicked, which
 * then dispatches by view id. Each clickable view is kept in its own field so that unbind can
 * remove its listener. unbind is one-shot and throws if it is called again.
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

public class TradeSettingAct_ViewBinding<T extends TradeSettingAct> implements Unbinder {
  protected T target;

  /**
   * These three fields are not activity fields; they are held only so unbind can clear each
   * listener.
   */
  private View changeCardView;

  private View updatePayPwdView;

  private View resetPayPwdView;

  @UiThread
  public TradeSettingAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // These views are looked up only for clicks, so the description names just the method; a
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.s_tv_change_card, "method 'onViewClicked'");
    changeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_update_pay_pwd, "method 'onViewClicked'");
    updatePayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_reset_pay_pwd, "method 'onViewClicked'");
    resetPayPwdView = view;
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
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    // Clearing each listener drops the anonymous class's reference to the activity.
    changeCardView.setOnClickListener(null);
    changeCardView = null;
    updatePayPwdView.setOnClickListener(null);
    updatePayPwdView = null;
    resetPayPwdView.setOnClickListener(null);
    resetPayPwdView = null;

    this.target = null;
  }
}
