/*
 * Connects both payment options in MerPayAct's layout to onViewClicked through debouncing
 * listeners. No field of the target is set, and the two views are kept so that unbind can detach
 * their listeners; a second unbind throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class MerPayAct_ViewBinding<T extends MerPayAct> implements Unbinder {
  protected T target;

  private View alipayWechatView;

  private View quickView;

  @UiThread
  public MerPayAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is required: if the layout lacks it, Utils fails with a message naming
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.s_tv_alipay_wechat, "method 'onViewClicked'");
    alipayWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_quick, "method 'onViewClicked'");
    quickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    alipayWechatView.setOnClickListener(null);
    alipayWechatView = null;
    quickView.setOnClickListener(null);
    quickView = null;

    this.target = null;
  }
}
