/*
 * Sets a bundled font, loaded from the app's assets, on a TextView. Every constructor ends in
 * initFont, so each instance loads the typeface when it is created.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @注释:自定义字体的
 **/
public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context) {
        this(context,null);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    private void initFont(Context context) {
        // createFromAsset reads the file on each construction, and it throws if the asset is
        // missing.
        Typeface fontType = Typeface.createFromAsset(context.getAssets(), "DINMittelschrift_Alternate.ttf");
        setTypeface(fontType);
    }
}
