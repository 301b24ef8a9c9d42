/*
 * Binds FragmentCreditCardRepay's title bar, tab indicator and pager fields to the views with
 * matching ids, and sets them back to null on unbind. Butter Knife's findRequiredViewAsType throws
 * when an id is missing or its view has another type, so the layout must provide all three.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.SimpleViewPagerIndicator;

import com.ralmemex.android.view.TitleBar;

public class FragmentCreditCardRepay_ViewBinding<T extends FragmentCreditCardRepay> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCreditCardRepay_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.books_tabs, "field 'mIndicator'", SimpleViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.books_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
