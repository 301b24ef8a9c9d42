/*
 * Binds RegInputPwdAct's password field and register button by id and routes debounced clicks on
 * the button to the no-argument regClick. The button view is kept so that unbind can detach its
 * listener after clearing both fields; unbind throws if the bindings were already cleared.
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

public class RegInputPwdAct_ViewBinding<T extends RegInputPwdAct> implements Unbinder {
  protected T target;

  private View regButtonView;

  @UiThread
  public RegInputPwdAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails here with the quoted field description, so the layout
    // must provide both ids.
    target.etRegPwd = Utils.findRequiredViewAsType(source, R.id.et_reg_pwd, "field 'etRegPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'regClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    regButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.regClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRegPwd = null;
    target.btnReg = null;

    regButtonView.setOnClickListener(null);
    regButtonView = null;

    this.target = null;
  }
}
