/*
 * An EditText whose keyboard connection is wrapped so that backspace can be routed to a registered
 * listener. onCreateInputConnection wraps the default connection. In that wrapper,
 * deleteSurroundingText turns a one-character backward delete into a DEL down/up pair sent through
 * sendKeyEvent. sendKeyEvent hands each DEL press to the listener set by setDelKeyEventListener
 * and passes all other events on.
 */
package com.ralvotra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 修复某些输入法上删除键无反应的bug
 */
public class ImeDelBugFixedEditText extends EditText {

    /**
     * 按键监听回调
     */
    public interface DelKeyEventListener {
        void onDelete();
    }

    // 事件监听
    private DelKeyEventListener delKeyEventListener;

    /**
     * custom InputConnection
     */
    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean result = false;
            // A DEL key press goes to the listener when one is set
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && delKeyEventListener != null) {
                delKeyEventListener.onDelete();
                // Returning true reports the DOWN event as consumed, so the wrapped connection
                // never sees it; the matching UP event still goes to super.
                result = true;
            } else {
                result = super.sendKeyEvent(event);
            }
            return result;
        }

        @Override
        public boolean deleteSurroundingText(int before, int after) {
            // A single-character backward delete is turned into DEL key events
            boolean result = false;
            // Only the exact case before == 1 and after == 0 is rewritten; for example (2, 0) or
            // (1, 1) goes straight to the wrapped connection.
            if (before == 1 && after == 0) {
                // The && short-circuits: if sending the DOWN event returns false, the UP event is
                // never sent and the result is false.
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                result = super.deleteSurroundingText(before, after);
            }
            return result;
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection inputConnection = super
                .onCreateInputConnection(outAttrs);
        // Every connection the keyboard obtains is wrapped, so the overrides above apply to each
        // input session of this view.
        return new DelKeyInputConnection(inputConnection, true);
    }

    public void setDelKeyEventListener(DelKeyEventListener delKeyEventListener) {
        // Passing null turns routing off, and DEL presses then reach the wrapped connection like
        // any other key.
        this.delKeyEventListener = delKeyEventListener;
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }
}
