/*
 * Binds the bankcard update screen's views into the activity's fields when it is constructed, and
 * clears them again in unbind, after which the object cannot be reused. The constructor finds each
 * view by resource id and fails if any is missing. Three views also get debounced click listeners:
 * the two day fields and the activate button. Each listener passes the clicked view to the same
 * onViewClicked(View).
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class UpdateBankcardAct_ViewBinding<T extends UpdateBankcardAct> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so that unbind can detach this view's listener; the same holds for the next two
   * fields.
   */
  private View viewEtActivateZdday;

  private View viewEtActivateHkday;

  private View viewBtnActivate;

  @UiThread
  public UpdateBankcardAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.etActivateRealname = Utils.findRequiredViewAsType(source, R.id.et_activate_realname, "field 'etActivateRealname'", EditText.class);
    target.etActivateIdcard = Utils.findRequiredViewAsType(source, R.id.et_activate_idcard, "field 'etActivateIdcard'", EditText.class);
    target.etActivateBankcard = Utils.findRequiredViewAsType(source, R.id.et_activate_bankcard, "field 'etActivateBankcard'", EditText.class);
    // The description names both the field and the method, so the error for a missing view says
    // what depended on it.
    viewEtActivateZdday = Utils.findRequiredView(source, R.id.et_activate_zdday, "field 'etActivateZdday' and method 'onViewClicked'");
    // The one found view is cast to TextView for the field, so the field and the click listener
    // share a single view instance.
    target.etActivateZdday = Utils.castView(viewEtActivateZdday, R.id.et_activate_zdday, "field 'etActivateZdday'", TextView.class);
    viewEtActivateZdday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewEtActivateHkday = Utils.findRequiredView(source, R.id.et_activate_hkday, "field 'etActivateHkday' and method 'onViewClicked'");
    target.etActivateHkday = Utils.castView(viewEtActivateHkday, R.id.et_activate_hkday, "field 'etActivateHkday'", TextView.class);
    viewEtActivateHkday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etActivatePhone = Utils.findRequiredViewAsType(source, R.id.et_activate_phone, "field 'etActivatePhone'", EditText.class);
    // The button gets no field in the activity; only its click is bound.
    viewBtnActivate = Utils.findRequiredView(source, R.id.btn_activate, "method 'onViewClicked'");
    viewBtnActivate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etActivateRealname = null;
    target.etActivateIdcard = null;
    target.etActivateBankcard = null;
    target.etActivateZdday = null;
    target.etActivateHkday = null;
    target.etActivatePhone = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    viewEtActivateZdday.setOnClickListener(null);
    viewEtActivateZdday = null;
    viewEtActivateHkday.setOnClickListener(null);
    viewEtActivateHkday = null;
    viewBtnActivate.setOnClickListener(null);
    viewBtnActivate = null;

    this.target = null;
  }
}
