/*
 * Binds SettlementCardAct's four view fields to an inflated layout and routes clicks on tv_cancel
 * to supportCardClick and clicks on tv_cancel_1 to onViewClicked. unbind clears the fields,
 * detaches both listeners and can run only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class SettlementCardAct_ViewBinding<T extends SettlementCardAct> implements Unbinder {
  protected T target;

  private View tvCancelView;

  private View tvCancel1View;

  @UiThread
  public SettlementCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_cancel is looked up once and reused for the field, the listener and tvCancelView, which
    // unbind needs in order to remove the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'supportCardClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.supportCardClick(v);
      }
    });
    // The list and the header view get fields only; row taps are wired separately by the
    // activity's eventOnClick.
    target.settBankcardListview = Utils.findRequiredViewAsType(source, R.id.sett_bankcard_listview, "field 'settBankcardListview'", ListView.class);
    target.tvHeadLeft = Utils.findRequiredViewAsType(source, R.id.tv_head_left, "field 'tvHeadLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_1, "field 'tvCancel1' and method 'onViewClicked'");
    target.tvCancel1 = Utils.castView(view, R.id.tv_cancel_1, "field 'tvCancel1'", TextView.class);
    tvCancel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target method takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.settBankcardListview = null;
    target.tvHeadLeft = null;
    target.tvCancel1 = null;

    // Removing the listeners ends the anonymous classes' hold on target.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvCancel1View.setOnClickListener(null);
    tvCancel1View = null;

    this.target = null;
  }
}
