/*
 * Connects a PayPwd1Act instance to the views of its inflated layout. The constructor looks up
 * each required view by ID, stores it in the activity's field, and hooks both the SMS-code text
 * and the update button to the activity's onViewClicked. unbind undoes all of that, and it can
 * succeed only once per binding because it clears the target that a later call checks.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class PayPwd1Act_ViewBinding<T extends PayPwd1Act> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still detach the click listener after the activity's own field has
   * been set to null.
   */
  private View txtMsgcodeView;

  private View btnUpdateView;

  @UiThread
  public PayPwd1Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etUpdatePwd = Utils.findRequiredViewAsType(source, R.id.et_update_pwd, "field 'etUpdatePwd'", EditText.class);
    target.etRegMsgcode = Utils.findRequiredViewAsType(source, R.id.et_reg_msgcode, "field 'etRegMsgcode'", EditText.class);
    // Looked up as a plain View first, because the same reference must both be cast into the field
    // and receive the listener.
    view = Utils.findRequiredView(source, R.id.txt_msgcode, "field 'txtMsgcode' and method 'onViewClicked'");
    target.txtMsgcode = Utils.castView(view, R.id.txt_msgcode, "field 'txtMsgcode'", TextView.class);
    txtMsgcodeView = view;
    // Butter Knife's debouncing listener drops a tap that arrives before the previous click has
    // been handled, so a quick double tap fires only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share one handler and pass themselves through, so the activity
        // tells them apart by view ID.
        target.onViewClicked(v);
      }
    });
    target.layoutSmsCode = Utils.findRequiredViewAsType(source, R.id.layout_sms_code, "field 'layoutSmsCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind ends here with an exception instead of writing into a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etUpdatePwd = null;
    target.etRegMsgcode = null;
    target.txtMsgcode = null;
    target.layoutSmsCode = null;
    target.btnUpdate = null;

    // Removing the listener lets the anonymous class, which captures the activity, be released.
    txtMsgcodeView.setOnClickListener(null);
    txtMsgcodeView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;

    this.target = null;
  }
}
