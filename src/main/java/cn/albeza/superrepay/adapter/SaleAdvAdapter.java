/*
 * Backs a ViewPager of banner images. The adapter keeps one list: setBanners replaces it and
 * appendBanners extends it. Each page is inflated on demand and sized to a height derived from the
 * screen width. It is filled from the banner's image URL or a bundled fallback, and opens
 * WebViewActivity with a title and URL when tapped. Because getItemPosition reports every page as
 * gone, any change to the list makes the pager rebuild all of its pages.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albeza.superrepay.common.ScreenHelper;
import cn.albeza.superrepay.model.BannerInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.WebViewActivity;

import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.util.DensityUtils;
import com.ralmemex.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用ViewPager做页面切换的Adapter
 */
public class SaleAdvAdapter extends PagerAdapter {
    private Context context;
    private List<BannerInfo.DataBeanX.DataBean> banners;
    /**
     * Computed once in the constructor and reused for every page.
     */
    private int imageHeight;//图片的高


    public SaleAdvAdapter(Context context) {
        this.context = context;
        if (banners == null) {
            banners = new ArrayList<>();
        }
        //根据屏幕的宽度计算图片高度
        ScreenHelper screenHelper = new ScreenHelper(context);
        // Keeps a 720:210 aspect ratio on the screen width minus 24dp of margin, using integer
        // division. For example, a 1080px-wide screen at density 3 gives (1080 - 72) * 210 / 720 =
        // 294px.
        imageHeight = (screenHelper.getScreenWidth() - DensityUtils.dpToPx(24.0F, context)) * 210 / 720;
    }

    public void setBanners(List<BannerInfo.DataBeanX.DataBean> list) {
        // The argument must be non-null, since appendBanners calls addAll on it with no check.
        banners.clear();
        appendBanners(list);
    }

    public void appendBanners(List<BannerInfo.DataBeanX.DataBean> list) {
        banners.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    /**
     * Pages are rebuilt from the current list after setBanners or appendBanners.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    //判断页面视图与instantiateItem()返回的对象是否代表同一个页面
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == o;
    }

    //instantiateItem:创建指定位置的页面视图
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //把布局转化为view
        View view = LayoutInflater.from(context).inflate(R.layout.sale_viewpager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_sale_adv);
        //使imageview 的高为图片的高 保证图片完整显示不被裁剪
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Replaces the layout's height on every page, so all pages share imageHeight.
        layoutParams.height = imageHeight;
        imageView.setLayoutParams(layoutParams);

        //设置布局的数据
        if (TextUtils.isEmpty(banners.get(position).getImageUrl())) {
            // Only the first two positions have bundled fallback images. An empty image URL at any
            // later position sets no image here.
            if (position == 0) {
                imageView.setImageResource(R.drawable.banner);
            } else if (position == 1) {
                imageView.setImageResource(R.drawable.banner_02);
            }
        } else {
            ImageLoader.display(banners.get(position).getImageUrl(), imageView);
        }

        //设置点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner is looked up when the tap happens, using the position captured when
                // the page was created.
                String httpUrl = banners.get(position).getHttpUrl();

                Bundle bundle = new Bundle();

                //如果接口返回的链接为空
                if (TextUtils.isEmpty(httpUrl)) {
                    //第一张banner图
                    if (position == 0) {
                        bundle.putString("title", context.getString(R.string.banner_one));
                        bundle.putString("url", context.getString(R.string.banner_one_url));
                    } else if (position == 1) {
                        bundle.putString("title", context.getString(R.string.banner_two));
                        bundle.putString("url", context.getString(R.string.banner_two_url));
                    }
                } else {
                    //接口返回的链接不为空
                    bundle.putString("title", banners.get(position).getBannerName());
                    bundle.putString("url", banners.get(position).getHttpUrl());
                }

                ActivityLauncher.start(context, WebViewActivity.class, bundle, -1);
            }
        });

        // The page is added to the container here, and destroyItem removes the same view object.
        container.addView(view);

        return view;
    }

    //销毁位置所置上的页面视图
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
