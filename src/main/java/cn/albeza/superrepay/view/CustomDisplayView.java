/*
 * Builds an auto-scrolling image carousel from an inflated layout holding a CustomViewPager, a
 * RadioGroup indicator and a fallback view. setAdapter creates one radio per page, with its id
 * equal to the page index, so the pager's page-change listener and the group's check listener keep
 * each other in step. A background thread sends the next page index through a Handler every three
 * seconds; onDetachedFromWindow interrupts it and onAttachedToWindow starts a new one. Heights
 * measured by the pager are passed on to an optional OnViewHeightListener.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.albeza.superrepay.oem.dididaihuan.R;

public class CustomDisplayView extends RelativeLayout {
    private View rootView;//根布局
    private CustomViewPager viewPager;//轮播的ViewPager
    private RadioGroup indicatorGroup;//轮播的指示器
    private View saleView;
    private int pageCount;
    private Thread scrollThread;//自动滚动线程，离开窗口时停止

    public CustomViewPager getDisPager() {
        return viewPager;
    }

    public CustomDisplayView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout directly to this RelativeLayout.
        rootView = View.inflate(context, R.layout.sale_viewpager, this);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.display_viewpager);
        indicatorGroup = (RadioGroup) rootView.findViewById(R.id.vp_radiogroup);
        saleView = rootView.findViewById(R.id.sale_view);
        bindListeners();//添加监听
    }

    /**
     * 添加监听
     */
    private void bindListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the group's children being exactly the radios added in setAdapter, in
                // page order, so the child index equals the page index.
                RadioButton childAt = (RadioButton) indicatorGroup.getChildAt(position);
                childAt.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 选中改变事件
        indicatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the page index because each radio's id was set to its index; when
                // this is triggered from onPageSelected, it selects the page already shown.
                viewPager.setCurrentItem(checkedId);
            }
        });
    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setAdapter(PagerAdapter adapter) {
        // Each call appends one new radio per page and sets its id to that page's index, so
        // calling it again adds a second set of indicators.
        pageCount = adapter.getCount();
        // 指示器
        for (int i = 0; i < pageCount; i++) {
            // 动态生成indicator小点布局
            RadioButton radioButton = new RadioButton(getContext());
            // 设置背景
            radioButton.setButtonDrawable(R.drawable.radio_selector);
            // 设置id
            radioButton.setId(i);
            // 设置左右间距
            radioButton.setPadding(3, 0, 3, 0);
            // 添加进rg
            indicatorGroup.addView(radioButton);
        }
        // 让rg默认选中第一项
        indicatorGroup.check(0);
        // With one page or none, the indicator is hidden and saleView is shown instead.
        if (pageCount > 1) {
            indicatorGroup.setVisibility(View.VISIBLE);
            saleView.setVisibility(View.GONE);
        } else {
            indicatorGroup.setVisibility(View.GONE);
            saleView.setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(adapter);
        // The outer heightListener is read when each height arrives, so a listener set after
        // setAdapter still receives the heights.
        viewPager.setHeightListener(new CustomViewPager.HeightListener() {
            @Override
            public void onHeightMeasured(int height) {
                if (heightListener != null) {
                    heightListener.onViewHeightChanged(height);
                }
            }
        });
        // This sets scrollThread, so the attach hook that follows does not start a second thread.
        startAutoScroll();//开始自动滚动
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pageCount > 0 means setAdapter has already run; this restarts scrolling after a detach.
        if (scrollThread == null && pageCount > 0) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollThread != null) {
            // Interrupting ends the loop, and nulling the field lets the next attach start a fresh
            // thread from page 0.
            scrollThread.interrupt();
            scrollThread = null;
        }
    }

    /**
     * A background thread posts the next position every 3 seconds, until the view leaves its
     * window (it starts again when the view is attached). The Handler is bound to the calling
     * thread's Looper, so setCurrentItem runs on that thread.
     */
    private void startAutoScroll() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj holds the boxed position sent by the thread below.
                viewPager.setCurrentItem((Integer) msg.obj);
            }
        };
        scrollThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The current position is sent and then advanced, wrapping at pageCount. With 3
                // pages the sequence is 0, 1, 2, 0, and so on; with one page it always sends 0.
                int position = 0;
                while (!Thread.currentThread().isInterrupted()) {
                    Message message = Message.obtain();
                    message.obj = position++;// 和handler里面的整型一样
                    if (position == pageCount) {
                        position = 0;
                    }
                    handler.sendMessage(message);

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt during sleep ends the thread; one that arrives between
                        // sleeps is caught by the loop condition.
                        return;
                    }
                }
            }
        });
        scrollThread.start();
    }


    private OnViewHeightListener heightListener;

    /**
     * 当前item高度变化监听
     *
     * @param lis
     */
    public void setOnGetViewHeightListener(OnViewHeightListener lis) {
        heightListener = lis;
    }

    /**
     * 当前item高度变化接口
     */
    public interface OnViewHeightListener {
        void onViewHeightChanged(int height);
    }
}
