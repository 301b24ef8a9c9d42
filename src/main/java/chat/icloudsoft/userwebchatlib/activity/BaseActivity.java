/*
 * Base for the chat library's activities. Each instance registers itself with ActivityManager when
 * created and removes itself when destroyed, so that stack holds only live activities. It also
 * offers a short toast and a way to hide the soft keyboard for a given EditText. A touch hook
 * tells an OnKeyInputListener, on each press while an EditText has focus, whether the press landed
 * inside that field.
 */
package chat.icloudsoft.userwebchatlib.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.utils.ActivityManager;

/***
 * 描述：聊天库 Activity 的基类
 */
public class BaseActivity extends Activity {
    private OnKeyInputListener mOnKeyInputListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate, so the activity stays on the stack until onDestroy removes
        // it.
        ActivityManager.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.popStackActivity(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 收起输入法 */
    public void HideJanPan(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setOnKeyInputListener(OnKeyInputListener onKeyInputListener) {
        this.mOnKeyInputListener = onKeyInputListener;
    }

    /** 按下时告诉监听者输入法是否会弹出：按在有焦点的输入框上为 true */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        // Only ACTION_DOWN counts, so each gesture reports once. With no listener or no focused
        // EditText, nothing is reported.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOnKeyInputListener != null && focus instanceof EditText) {
            Rect rect = new Rect();
            // The field's screen rectangle is compared with the raw screen position of the touch.
            // For example, a field at (0,800)-(1080,900) and a press at raw (500,850) reports
            // true.
            focus.getGlobalVisibleRect(rect);
            mOnKeyInputListener.showInputKey(rect.contains((int) ev.getRawX(), (int) ev.getRawY()));
        }
        // The event is always passed on; the listener only observes it.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnKeyInputListener {
        void showInputKey(boolean isShow);
    }
}
