/*
 * Makes a TextView report itself as focused at all times, so that marquee scrolling runs even when
 * the view does not have focus.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AlwaysMarqueeTextView extends AppCompatTextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Marquee ellipsizing only scrolls while the view counts as focused, so returning true keeps
     * the text moving without real focus.
     */
    @Override
    public boolean isFocused() {
        return  true ;
    }
}
