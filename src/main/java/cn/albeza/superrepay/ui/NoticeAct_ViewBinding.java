/*
 * Links a NoticeAct to its title bar, its pull-to-refresh list and its no-data text. The
 * constructor looks each id up in the source view and stores the cast view in the target's field.
 * unbind clears the fields and the target, and it throws if called a second time.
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

public class NoticeAct_ViewBinding<T extends NoticeAct> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeAct_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of another type raises an exception that names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.noticeListview = Utils.findRequiredViewAsType(source, R.id.notice_listview, "field 'noticeListview'", WaterDropListView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'txtNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.noticeListview = null;
    target.txtNoData = null;

    // Clearing the target makes any repeat unbind call throw.
    this.target = null;
  }
}
