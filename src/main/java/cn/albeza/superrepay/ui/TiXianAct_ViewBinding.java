/*
 * Binds TiXianAct's view fields to its layout. The constructor finds each required view by id and
 * assigns it to the activity, and it sends debounced withdrawal-button clicks to onViewClicked.
 * unbind nulls every field and detaches the listener. It works only once, because target is
 * cleared last and a second call throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.view.TitleBar;

public class TiXianAct_ViewBinding<T extends TiXianAct> implements Unbinder {
  protected T target;

  private View viewBtnTixian;

  @UiThread
  public TiXianAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTixianBalance = Utils.findRequiredViewAsType(source, R.id.tv_tixian_balance, "field 'tvTixianBalance'", TextView.class);
    target.tvTixianFrozen = Utils.findRequiredViewAsType(source, R.id.tv_tixian_frozen, "field 'tvTixianFrozen'", TextView.class);
    // Found untyped first, because the same view serves both as the Button field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'onViewClicked'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    // Kept separately so unbind can still detach the listener after btnTixian has been nulled.
    viewBtnTixian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTixianAmount = Utils.findRequiredViewAsType(source, R.id.et_tixian_amount, "field 'etTixianAmount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvTixianBalance = null;
    target.tvTixianFrozen = null;
    target.btnTixian = null;
    target.etTixianAmount = null;

    viewBtnTixian.setOnClickListener(null);
    viewBtnTixian = null;

    this.target = null;
  }
}
