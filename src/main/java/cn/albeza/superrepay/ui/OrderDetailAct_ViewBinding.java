/*
 * Links an OrderDetailAct to its title bar, its plan list and its no-data text. The constructor
 * resolves each id in the source view and assigns the cast view to the target. unbind sets the
 * fields to null, which showEmptyView checks before it touches the views. It also drops the
 * target, so a second unbind throws.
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

public class OrderDetailAct_ViewBinding<T extends OrderDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of another type raises an exception that names the field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.lvOrderDetail = Utils.findRequiredViewAsType(source, R.id.lv_order_detail, "field 'lvOrderDetail'", WaterDropListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.lvOrderDetail = null;
    target.tvNoData = null;

    // Clearing the target makes any repeat unbind call throw.
    this.target = null;
  }
}
