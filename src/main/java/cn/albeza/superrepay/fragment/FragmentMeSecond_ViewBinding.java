/*
 * Generated ButterKnife binding that looks up FragmentMeSecond's eight annotated views by id in
 * the source view and stores them in its fields, then sets them all back to null in unbind.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.view.CircleImageView;
import com.ralmemex.android.view.TitleBar;

public class FragmentMeSecond_ViewBinding<T extends FragmentMeSecond> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMeSecond_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.homeIvIcon = Utils.findRequiredViewAsType(source, R.id.home_iv_icon, "field 'homeIvIcon'", ImageView.class);
    target.homeIvMyicon = Utils.findRequiredViewAsType(source, R.id.home_iv_myicon, "field 'homeIvMyicon'", CircleImageView.class);
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    target.homehomeGvMyShop = Utils.findRequiredViewAsType(source, R.id.home_gv_my_shop, "field 'homehomeGvMyShop'", ScrollGridView.class);
    target.homeShopRlBanner = Utils.findRequiredViewAsType(source, R.id.home_shop_rl_banner, "field 'homeShopRlBanner'", RelativeLayout.class);
    target.homeTvTelephone = Utils.findRequiredViewAsType(source, R.id.home_tv_telephone, "field 'homeTvTelephone'", TextView.class);
    target.homeTvCompany = Utils.findRequiredViewAsType(source, R.id.home_tv_company, "field 'homeTvCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.homeIvIcon = null;
    target.homeIvMyicon = null;
    target.rlBalance = null;
    target.homehomeGvMyShop = null;
    target.homeShopRlBanner = null;
    target.homeTvTelephone = null;
    target.homeTvCompany = null;

    this.target = null;
  }
}
