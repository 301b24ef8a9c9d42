/*
 * A dialog with no title whose only content is a ProgressBar; the caller shows and dismisses it.
 */
package chat.icloudsoft.userwebchatlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/***
 * 描述：连接中的小加载框
 */
public class SmallLoadingDialog extends Dialog {

    public SmallLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
