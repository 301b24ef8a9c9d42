/*
 * Connects LoginAct's view fields to the views found in the layout, and routes clicks on six views
 * to its loginClick method. The constructor must run before LoginAct uses those fields. unbind
 * undoes all of it exactly once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

/**
 * T is LoginAct or a subclass, so the same bindings apply to subclasses.
 */
public class LoginAct_ViewBinding<T extends LoginAct> implements Unbinder {
  protected T target;

  /**
   * References to the clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewDelAll;

  private View viewLoginEye;

  private View viewBtnLogin;

  private View viewTxtReg;

  private View viewTxtForget;

  private View viewLoginWechat;

  /**
   * Utils.findRequiredView throws when an id is absent from source, so a layout missing any of
   * these views fails here rather than later in loginClick.
   */
  @UiThread
  public LoginAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_all, "field 'ivewDel' and method 'loginClick'");
    target.ivewDel = Utils.castView(view, R.id.iv_del_all, "field 'ivewDel'", ImageView.class);
    viewDelAll = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling loginClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_eye, "field 'ivewEye' and method 'loginClick'");
    target.ivewEye = Utils.castView(view, R.id.login_eye, "field 'ivewEye'", ImageView.class);
    viewLoginEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'loginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick(v);
      }
    });
    target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
    // These three views have no field, only a click route, so only the saved view reference exists
    // for them.
    view = Utils.findRequiredView(source, R.id.txt_reg, "method 'loginClick'");
    viewTxtReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget, "method 'loginClick'");
    viewTxtForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivew_login_wechat, "method 'loginClick'");
    viewLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.ivewDel = null;
    target.etPwd = null;
    target.ivewEye = null;
    target.btnLogin = null;
    target.layoutWechat = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewDelAll.setOnClickListener(null);
    viewDelAll = null;
    viewLoginEye.setOnClickListener(null);
    viewLoginEye = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTxtReg.setOnClickListener(null);
    viewTxtReg = null;
    viewTxtForget.setOnClickListener(null);
    viewTxtForget = null;
    viewLoginWechat.setOnClickListener(null);
    viewLoginWechat = null;

    // target is cleared last, which is what makes a second unbind throw.
    this.target = null;
  }
}
