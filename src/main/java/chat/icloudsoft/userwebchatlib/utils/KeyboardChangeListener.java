/*
 * Detects the soft keyboard opening and closing. On every global layout pass it compares the
 * window's visible frame with the root view height. Constructing it registers it on the activity's
 * content view, and the listener set later hears only changes of state.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/***
 * 描述：根据窗口可见区域的变化判断输入法的显示与隐藏
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mContentView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing = false;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = mContentView.getRootView().getHeight();
        // For example, a root height of 1920 and a visible bottom of 1100 give 820, which is above
        // 480, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - rect.bottom;
        // 可见区域少了四分之一以上，认为输入法弹出
        boolean isShow = keyboardHeight > screenHeight / 4;
        // The listener is called only on a change of state, and it gets height 0 when the keyboard
        // hides.
        if (isShow != mShowing && mKeyBoardListener != null) {
            mShowing = isShow;
            mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
