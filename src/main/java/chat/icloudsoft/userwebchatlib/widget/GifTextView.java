/*
 * A TextView subclass with only the constructor used for XML inflation; it adds no behaviour of
 * its own.
 */
package chat.icloudsoft.userwebchatlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/***
 * 描述：消息文字，表情以 ImageSpan 显示在其中
 */
public class GifTextView extends TextView {

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
