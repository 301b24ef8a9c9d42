/*
 * Sizes a ViewPager to its tallest child. Each child is measured with the given width and an
 * unspecified height. The largest height becomes an exact height spec for the pager, and an
 * optional listener hears each new largest height as it is found.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {
    HeightListener heightListener;
    public CustomViewPager(Context context) {
        super(context);
    }
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context,attrs) ;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxViewHeight = 0;
        for(int i=0;i<getChildCount();i++){
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            // The listener fires for every new maximum, so one pass can call it several times:
            // children 100, 250 and 180 pixels tall report 100, then 250, and the pager becomes
            // 250 tall.
            if(height>maxViewHeight){
                maxViewHeight = height;
                if(heightListener!=null){
                    heightListener.onHeightMeasured(height);
                }
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxViewHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void setHeightListener(HeightListener heightListener){
        this.heightListener = heightListener;
    }

    public interface HeightListener{
        void onHeightMeasured(int height);
    }
}
