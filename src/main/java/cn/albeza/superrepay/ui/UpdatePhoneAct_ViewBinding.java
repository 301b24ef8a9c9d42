/*
 * Binds the title bar, the password field and the update button into UpdatePhoneAct's fields, and
 * sends debounced button clicks to the no-argument onViewClicked(). unbind nulls those fields and
 * the listener, and a second call throws IllegalStateException.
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

import com.ralmemex.android.view.TitleBar;

public class UpdatePhoneAct_ViewBinding<T extends UpdatePhoneAct> implements Unbinder {
  protected T target;

  private View viewBtnUpdate;

  @UiThread
  public UpdatePhoneAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etUpdatePwd = Utils.findRequiredViewAsType(source, R.id.et_update_pwd, "field 'etUpdatePwd'", EditText.class);
    // One lookup serves both the btnUpdate field and the click listener.
    viewBtnUpdate = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(viewBtnUpdate, R.id.btn_update, "field 'btnUpdate'", Button.class);
    viewBtnUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the activity's handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etUpdatePwd = null;
    target.btnUpdate = null;

    // Removing the listener drops the view's reference to the target captured by the anonymous
    // class.
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;

    this.target = null;
  }
}
