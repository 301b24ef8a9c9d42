/*
 * Binds MemberAct's views with Butter Knife. The constructor looks up each view in source and
 * assigns it to the matching field; Utils reports an error if a required view is missing or has
 * the wrong type. The withdraw button is wired to fragmentMyClick through a
 * DebouncingOnClickListener. unbind reverses this by clearing the fields and removing the
 * listener, and it works only once.
 */
package cn.albeza.superrepay.ui;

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

import com.ralmemex.android.view.CircleImageView;
import com.ralmemex.android.view.TitleBar;

public class MemberAct_ViewBinding<T extends MemberAct> implements Unbinder {
  protected T target;

  /**
   * The button is kept here as well as in the target's field, so that unbind can still remove its
   * listener after that field is cleared.
   */
  private View btnTixianView;

  @UiThread
  public MemberAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivMyicon = Utils.findRequiredViewAsType(source, R.id.iv_myicon, "field 'ivMyicon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.rlMyName = Utils.findRequiredViewAsType(source, R.id.rl_my_name, "field 'rlMyName'", RelativeLayout.class);
    // The view is looked up first and cast afterwards so the raw view can be kept for unbind; the
    // description names both the field and the click method for any error message.
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'fragmentMyClick'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    btnTixianView = view;
    // Clicks pass through a DebouncingOnClickListener before reaching fragmentMyClick, with the
    // clicked view passed along so its switch can check the id.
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
    target.homeTvTelephone = Utils.findRequiredViewAsType(source, R.id.home_tv_telephone, "field 'homeTvTelephone'", TextView.class);
    target.homeTvCompany = Utils.findRequiredViewAsType(source, R.id.home_tv_company, "field 'homeTvCompany'", TextView.class);
    target.homeRlTelephone = Utils.findRequiredViewAsType(source, R.id.home_rl_telephone, "field 'homeRlTelephone'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.ivMyicon = null;
    target.tvName = null;
    target.tvNumber = null;
    target.rlMyName = null;
    target.btnTixian = null;
    target.rlBalance = null;
    target.tvMyBalance = null;
    target.tvMyFrozen = null;
    target.gvMyShop = null;
    target.homeTvTelephone = null;
    target.homeTvCompany = null;
    target.homeRlTelephone = null;

    // Removing the listener stops the button from calling back into a target whose bindings are
    // gone.
    btnTixianView.setOnClickListener(null);
    btnTixianView = null;

    this.target = null;
  }
}
