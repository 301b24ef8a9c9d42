/*
 * Binds QuickPay3Act's password grid to its pswView field. It also routes debounced clicks on the
 * cancel view to onViewClicked(View). unbind() nulls the field, detaches the listener and clears
 * the target.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralvotra.GridPasswordView;

public class QuickPay3Act_ViewBinding<T extends QuickPay3Act> implements Unbinder {
  protected T target;

  /**
   * Holds the cancel view only so unbind() can remove its listener; the activity keeps no field
   * for it.
   */
  private View view2131755411;

  @UiThread
  public QuickPay3Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pswView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'pswView'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131755411 = view;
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
    // A second call to unbind() throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pswView = null;

    view2131755411.setOnClickListener(null);
    view2131755411 = null;

    this.target = null;
  }
}
