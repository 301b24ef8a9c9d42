/*
 * Binds the card-binding screen's views onto the fields of a BindCardAct, and later detaches them.
 * The constructor finds each view in source by id and casts it to the field's type. For three of
 * them it also installs a debouncing click listener that forwards to the target's onViewClicked.
 * It keeps those three views in its own fields so unbind can clear their listeners. unbind must
 * come after the constructor and works only once.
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

public class BindCardAct_ViewBinding<T extends BindCardAct> implements Unbinder {
  /**
   * Set to null by unbind. A null value is how a second unbind call is detected.
   */
  protected T target;

  private View viewEtCardName;

  private View viewBtnAdd;

  private View viewTxtSendCode;

  @UiThread
  public BindCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_activate_realname, "field 'etName'", TextView.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_activate_idcard, "field 'etIdCard'", TextView.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'etCardNo'", EditText.class);
    // findRequiredView and castView are used here, rather than findRequiredViewAsType, because the
    // raw view is also needed to attach the click listener. The description names both the field
    // and the method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.et_card_name, "field 'etCardName' and method 'onViewClicked'");
    target.etCardName = Utils.castView(view, R.id.et_card_name, "field 'etCardName'", TextView.class);
    viewEtCardName = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the pending
    // dispatch, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etValidityDate = Utils.findRequiredViewAsType(source, R.id.et_validity_date, "field 'etValidityDate'", EditText.class);
    target.layoutValidityDate = Utils.findRequiredViewAsType(source, R.id.layout_validity_date, "field 'layoutValidityDate'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'etMsgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_send_code, "field 'txtSendCode' and method 'onViewClicked'");
    target.txtSendCode = Utils.castView(view, R.id.txt_send_code, "field 'txtSendCode'", TextView.class);
    viewTxtSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPayPwd = Utils.findRequiredViewAsType(source, R.id.et_pay_pwd, "field 'etPayPwd'", EditText.class);
    target.layoutPayPwd = Utils.findRequiredViewAsType(source, R.id.layout_pay_pwd, "field 'layoutPayPwd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than reaching the already-cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.etIdCard = null;
    target.etCardNo = null;
    target.etCardName = null;
    target.etValidityDate = null;
    target.layoutValidityDate = null;
    target.etPhone = null;
    target.etMsgCode = null;
    target.btnAdd = null;
    target.txtSendCode = null;
    target.etPayPwd = null;
    target.layoutPayPwd = null;

    // Removing the listeners drops the anonymous classes' references to target, so these views no
    // longer keep it reachable.
    viewEtCardName.setOnClickListener(null);
    viewEtCardName = null;
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewTxtSendCode.setOnClickListener(null);
    viewTxtSendCode = null;

    this.target = null;
  }
}
