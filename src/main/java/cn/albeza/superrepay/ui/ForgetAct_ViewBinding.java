/*
 * Binds the five ForgetAct views by id and sends clicks on the code label and the submit button to
 * forgetClick, which tells them apart by view id. The two clickable views are also kept here so
 * unbind can remove their listeners after nulling the target's fields. unbind throws if it is
 * called a second time.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class ForgetAct_ViewBinding<T extends ForgetAct> implements Unbinder {
  protected T target;

  /**
   * Same instance as target.txtForgetMsgcode, held separately because that field is cleared before
   * the listener is removed.
   */
  private View forgetTxtClickView;

  private View forgetBtnClickView;

  @UiThread
  public ForgetAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    target.etForgetMsgcode = Utils.findRequiredViewAsType(source, R.id.et_forget_msgcode, "field 'etForgetMsgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_forget_msgcode, "field 'txtForgetMsgcode' and method 'forgetClick'");
    target.txtForgetMsgcode = Utils.castView(view, R.id.txt_forget_msgcode, "field 'txtForgetMsgcode'", TextView.class);
    forgetTxtClickView = view;
    // Debounced, so a quick double tap on the label reaches forgetClick as a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'forgetClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", Button.class);
    forgetBtnClickView = view;
    // The submit button uses the same debounce, so a quick double tap reaches forgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etForgetPhone = null;
    target.etForgetMsgcode = null;
    target.txtForgetMsgcode = null;
    target.btnForget = null;

    // Detaching the listeners drops their references to the target activity.
    forgetTxtClickView.setOnClickListener(null);
    forgetTxtClickView = null;
    forgetBtnClickView.setOnClickListener(null);
    forgetBtnClickView = null;

    this.target = null;
  }
}
