/*
 * Wires SettingAct's annotated fields and its onViewClicked handler to an inflated layout. The
 * constructor finds each view by id, casts it into the matching activity field, keeps its own
 * reference to each clickable view, and installs a debounced listener that passes the view to
 * onViewClicked. unbind reverses this: it clears the activity fields, detaches every listener and
 * drops its references.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

public class SettingAct_ViewBinding<T extends SettingAct> implements Unbinder {
  protected T target;

  /**
   * These private copies of the clickable views let unbind remove the listeners, including the one
   * on the exit view, which has no field in SettingAct.
   */
  private View modifyPhoneView;

  private View modifyPwdView;

  private View bindWechatView;

  private View currentVersionView;

  private View contactUsView;

  private View exitView;

  @UiThread
  public SettingAct_ViewBinding(final T target, View source) {
    this.target = target;

    // The title bar is bound as a field only and gets no listener.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    // The lookup and the cast are split so that one lookup serves both the field and the click
    // listener. A missing id or a wrong view type throws IllegalStateException with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.s_tv_modify_phone, "field 'sTvModifyPhone' and method 'onViewClicked'");
    target.sTvModifyPhone = Utils.castView(view, R.id.s_tv_modify_phone, "field 'sTvModifyPhone'", SuperTextView.class);
    modifyPhoneView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread runs the
    // re-enable it posts after each handled click, so a fast double tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_modify_pwd, "field 'sTvModifyPwd' and method 'onViewClicked'");
    target.sTvModifyPwd = Utils.castView(view, R.id.s_tv_modify_pwd, "field 'sTvModifyPwd'", SuperTextView.class);
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_bind_wechat, "field 'sTvBindWechat' and method 'onViewClicked'");
    target.sTvBindWechat = Utils.castView(view, R.id.s_tv_bind_wechat, "field 'sTvBindWechat'", SuperTextView.class);
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_current_version, "field 'sTvCurrentVersion' and method 'onViewClicked'");
    target.sTvCurrentVersion = Utils.castView(view, R.id.s_tv_current_version, "field 'sTvCurrentVersion'", SuperTextView.class);
    currentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_contact_us, "field 'sTvContactUs' and method 'onViewClicked'");
    target.sTvContactUs = Utils.castView(view, R.id.s_tv_contact_us, "field 'sTvContactUs'", SuperTextView.class);
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The exit view alone is looked up without a cast, since no field stores it.
    view = Utils.findRequiredView(source, R.id.s_tv_exit, "method 'onViewClicked'");
    exitView = view;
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
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.sTvModifyPhone = null;
    target.sTvModifyPwd = null;
    target.sTvBindWechat = null;
    target.sTvCurrentVersion = null;
    target.sTvContactUs = null;

    // Listeners are removed as well as references, since each anonymous listener holds target and
    // would keep the activity reachable from the view.
    modifyPhoneView.setOnClickListener(null);
    modifyPhoneView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    currentVersionView.setOnClickListener(null);
    currentVersionView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
