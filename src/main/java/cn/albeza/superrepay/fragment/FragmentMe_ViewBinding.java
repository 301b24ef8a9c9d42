/*
 * Generated ButterKnife binding for FragmentMe that fills its eleven view fields from the source
 * view by id. The btn_tixian button also gets a debounced click listener that forwards taps to
 * fragmentMyClick. unbind nulls every field, detaches that listener and drops both references, and
 * throws if called a second time.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.view.TitleBar;

public class FragmentMe_ViewBinding<T extends FragmentMe> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still reach the button and remove its listener after
   * target.btnTixian is set to null.
   */
  private View tixianButtonView;

  @UiThread
  public FragmentMe_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvMyicon = Utils.findRequiredViewAsType(source, R.id.tv_myicon, "field 'tvMyicon'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.rlMyName = Utils.findRequiredViewAsType(source, R.id.rl_my_name, "field 'rlMyName'", RelativeLayout.class);
    // Lookup and cast are split so the same view object can be both stored in the field and given
    // the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'fragmentMyClick'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    tixianButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted re-enable runs, so
    // a quick double tap calls fragmentMyClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fragmentMyClick(clickedView);
      }
    });
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    target.tvMyFrozen = Utils.findRequiredViewAsType(source, R.id.tv_my_frozen, "field 'tvMyFrozen'", TextView.class);
    target.gvMyShop = Utils.findRequiredViewAsType(source, R.id.gv_my_shop, "field 'gvMyShop'", ScrollGridView.class);
    target.shopRlBanner = Utils.findRequiredViewAsType(source, R.id.shop_rl_banner, "field 'shopRlBanner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvMyicon = null;
    target.tvName = null;
    target.tvNumber = null;
    target.rlMyName = null;
    target.btnTixian = null;
    target.rlBalance = null;
    target.tvMyBalance = null;
    target.tvMyFrozen = null;
    target.gvMyShop = null;
    target.shopRlBanner = null;

    // Removing the listener stops a later tap from calling fragmentMyClick on a fragment whose
    // view fields are now null.
    tixianButtonView.setOnClickListener(null);
    tixianButtonView = null;

    this.target = null;
  }
}
