/*
 * Connects RegAct to its layout. The constructor finds each view by id, casts it and stores it in
 * the activity's fields. It also gives the code label, the agreement label and the register button
 * click listeners that all call regClick. The three clickable views are kept here so that unbind
 * can remove their listeners; unbind clears every field it set and throws on a second call.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class RegAct_ViewBinding<T extends RegAct> implements Unbinder {
  protected T target;

  private View msgcodeView;

  private View xieyiView;

  private View regButtonView;

  @UiThread
  public RegAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etRegPhone = Utils.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'etRegPhone'", EditText.class);
    target.etRegMsgcode = Utils.findRequiredViewAsType(source, R.id.et_reg_msgcode, "field 'etRegMsgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_reg_msgcode, "field 'txtRegMsgcode' and method 'regClick'");
    target.txtRegMsgcode = Utils.castView(view, R.id.txt_reg_msgcode, "field 'txtRegMsgcode'", TextView.class);
    msgcodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and all three listeners share regClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.regClick(clicked);
      }
    });
    target.cboxReg = Utils.findRequiredViewAsType(source, R.id.cbox_reg, "field 'cboxReg'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_reg_xieyi, "field 'txtRegXieyi' and method 'regClick'");
    target.txtRegXieyi = Utils.castView(view, R.id.txt_reg_xieyi, "field 'txtRegXieyi'", TextView.class);
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.regClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'regClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    regButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.regClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRegPhone = null;
    target.etRegMsgcode = null;
    target.txtRegMsgcode = null;
    target.cboxReg = null;
    target.txtRegXieyi = null;
    target.btnReg = null;

    // Listeners are removed through the views kept here because the target's fields were already
    // nulled above.
    msgcodeView.setOnClickListener(null);
    msgcodeView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    regButtonView.setOnClickListener(null);
    regButtonView = null;

    this.target = null;
  }
}
