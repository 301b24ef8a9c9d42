/*
 * Connects ForgetInputPwdAct's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id into the target's fields and hooks the submit button to
 * forgetClick, and unbind reverses this. The button is also kept in viewBtnForget, so unbind can
 * still detach its listener after the target's field has been nulled.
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

public class ForgetInputPwdAct_ViewBinding<T extends ForgetInputPwdAct> implements Unbinder {
  protected T target;

  private View viewBtnForget;

  @UiThread
  public ForgetInputPwdAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etForgetPwd = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd, "field 'etForgetPwd'", EditText.class);
    target.etForgetPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_again, "field 'etForgetPwdAgain'", EditText.class);
    // findRequiredView throws if the id is absent, and castView throws if the view isn't a Button,
    // so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'forgetClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", Button.class);
    viewBtnForget = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls forgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etForgetPwd = null;
    target.etForgetPwdAgain = null;
    target.btnForget = null;

    viewBtnForget.setOnClickListener(null);
    viewBtnForget = null;

    this.target = null;
  }
}
