/*
 * Connects the views of ActivateAct to their fields by resource id. Any required view missing from
 * the layout fails at bind time, with a message naming the field. The five clickable views are
 * sent to activateClick through debouncing listeners. Each of those views is also kept in its own
 * field so unbind can detach its listener. unbind then clears every bound field and the target,
 * and a second call throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class ActivateAct_ViewBinding<T extends ActivateAct> implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value is how unbind detects that it was
   * already called.
   */
  protected T target;

  private View viewActivateIssue;

  private View viewActivateZdday;

  private View viewActivateHkday;

  private View viewActivateMsgcode;

  private View viewActivateButton;

  /**
   * Runs on the UI thread. Plain fields are looked up and cast in one step. Clickable views are
   * looked up first, so the same view can be cast into the field, stored for unbind, and given its
   * listener.
   */
  @UiThread
  public ActivateAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etActivateRealname = Utils.findRequiredViewAsType(source, R.id.et_activate_realname, "field 'etActivateRealname'", EditText.class);
    target.etActivateIdcard = Utils.findRequiredViewAsType(source, R.id.et_activate_idcard, "field 'etActivateIdcard'", EditText.class);
    target.etActivateBankcard = Utils.findRequiredViewAsType(source, R.id.et_activate_bankcard, "field 'etActivateBankcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivew_activate_issue, "field 'ivewActivateIssue' and method 'activateClick'");
    target.ivewActivateIssue = Utils.castView(view, R.id.ivew_activate_issue, "field 'ivewActivateIssue'", ImageView.class);
    viewActivateIssue = view;
    // The debouncing base class routes the click to activateClick, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_activate_zdday, "field 'etActivateZdday' and method 'activateClick'");
    target.etActivateZdday = Utils.castView(view, R.id.et_activate_zdday, "field 'etActivateZdday'", TextView.class);
    viewActivateZdday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_activate_hkday, "field 'etActivateHkday' and method 'activateClick'");
    target.etActivateHkday = Utils.castView(view, R.id.et_activate_hkday, "field 'etActivateHkday'", TextView.class);
    viewActivateHkday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateClick(v);
      }
    });
    target.etActivatePhone = Utils.findRequiredViewAsType(source, R.id.et_activate_phone, "field 'etActivatePhone'", EditText.class);
    target.etActivateMsgcode = Utils.findRequiredViewAsType(source, R.id.et_activate_msgcode, "field 'etActivateMsgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_activate_msgcode, "field 'txtActivateMsgcode' and method 'activateClick'");
    target.txtActivateMsgcode = Utils.castView(view, R.id.txt_activate_msgcode, "field 'txtActivateMsgcode'", TextView.class);
    viewActivateMsgcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateClick(v);
      }
    });
    target.txtAddBankHint = Utils.findRequiredViewAsType(source, R.id.txt_addcard_hint, "field 'txtAddBankHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activate, "field 'btnActivate' and method 'activateClick'");
    target.btnActivate = Utils.castView(view, R.id.btn_activate, "field 'btnActivate'", Button.class);
    viewActivateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here instead of failing later on the listeners, which were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etActivateRealname = null;
    target.etActivateIdcard = null;
    target.etActivateBankcard = null;
    target.ivewActivateIssue = null;
    target.etActivateZdday = null;
    target.etActivateHkday = null;
    target.etActivatePhone = null;
    target.etActivateMsgcode = null;
    target.txtActivateMsgcode = null;
    target.txtAddBankHint = null;
    target.btnActivate = null;

    // The listeners are removed before the references are dropped, so the views stop calling back
    // into the activity once it is unbound.
    viewActivateIssue.setOnClickListener(null);
    viewActivateIssue = null;
    viewActivateZdday.setOnClickListener(null);
    viewActivateZdday = null;
    viewActivateHkday.setOnClickListener(null);
    viewActivateHkday = null;
    viewActivateMsgcode.setOnClickListener(null);
    viewActivateMsgcode = null;
    viewActivateButton.setOnClickListener(null);
    viewActivateButton = null;

    this.target = null;
  }
}
