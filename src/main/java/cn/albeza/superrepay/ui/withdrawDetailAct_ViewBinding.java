/*
 * Butterknife binding for withdrawDetailAct that assigns the title bar, the list and the no-data
 * text from the source view by id. unbind clears all three fields and the target, and a second
 * call throws IllegalStateException.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

import medusa.theone.waterdroplistview.view.WaterDropListView;

public class withdrawDetailAct_ViewBinding<T extends withdrawDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public withdrawDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or of another type, and its field name goes into the
    // error message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.lvWithdrawDetail = Utils.findRequiredViewAsType(source, R.id.lv_withdraw_detail, "field 'lvWithdrawDetail'", WaterDropListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.lvWithdrawDetail = null;
    target.tvNoData = null;

    this.target = null;
  }
}
