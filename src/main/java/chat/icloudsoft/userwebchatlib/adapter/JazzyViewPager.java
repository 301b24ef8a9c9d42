/*
 * Plain ViewPager subclass that forwards only the XML-inflation constructor, so it can be declared
 * in layouts.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/***
 * 描述：表情面板的 ViewPager（只用到 ViewPager 本身的功能）
 */
public class JazzyViewPager extends ViewPager {

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
