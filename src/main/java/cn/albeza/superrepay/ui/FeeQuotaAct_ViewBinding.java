/*
 * Binds the fee list view of a FeeQuotaAct by id and throws at bind time if the view is missing or
 * is not a ListView. unbind clears the field and throws if it is called a second time.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class FeeQuotaAct_ViewBinding<T extends FeeQuotaAct> implements Unbinder {
  protected T target;

  @UiThread
  public FeeQuotaAct_ViewBinding(T target, View source) {
    this.target = target;

    target.lvFeeQuota = Utils.findRequiredViewAsType(source, R.id.lv_fee_quota, "field 'lvFeeQuota'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvFeeQuota = null;

    this.target = null;
  }
}
