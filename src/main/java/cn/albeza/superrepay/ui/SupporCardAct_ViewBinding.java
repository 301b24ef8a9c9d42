/*
 * Binds SupporCardAct's cancel image and bank list to an inflated layout and sends debounced
 * cancel clicks to supportCardClick. unbind clears both fields, removes the listener and throws if
 * it runs a second time.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class SupporCardAct_ViewBinding<T extends SupporCardAct> implements Unbinder {
  protected T target;

  private View ivCancelView;

  @UiThread
  public SupporCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup feeds the field, the click listener and ivCancelView, the reference unbind uses
    // to detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'supportCardClick'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.supportCardClick(v);
      }
    });
    // The list is bound as a field only; the required lookup throws IllegalStateException if the
    // id is absent or the view is not a ListView.
    target.bankcardListview = Utils.findRequiredViewAsType(source, R.id.bankcard_listview, "field 'bankcardListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCancel = null;
    target.bankcardListview = null;

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;

    this.target = null;
  }
}
