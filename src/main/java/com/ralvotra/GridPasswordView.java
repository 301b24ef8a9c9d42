/*
 * Keeps the password only in the covering edit text: after every text change each character is
 * copied into its own cell, where the shared mask transformation hides it, and the listener is
 * told. The edit text is added after the grid so it lies on top and gets touches and focus, while
 * its transparent text, background and hidden cursor leave only the cells visible. The length
 * filter stops input at six, and onInputFinish fires on any change that leaves exactly six
 * characters.
 */
package com.ralvotra;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位支付密码输入框：六个格子显示掩码，覆盖其上的透明输入框接收数字和删除键。
 */
public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;

    /**
     * onTextChanged：密码变化；onInputFinish：六位输入完成
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * Index i always shows character i of the password, or nothing when the password is shorter.
     */
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private final ImeDelBugFixedEditText inputView;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout grid = new LinearLayout(context);
        // One mask instance serves all six cells.
        PasswordMaskTransformation mask = new PasswordMaskTransformation("●");
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.GRAY);
            cells[i] = new TextView(context);
            cells[i].setBackground(border);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setTransformationMethod(mask);
            // Zero width with weight 1 splits the grid width equally among the six cells.
            grid.addView(cells[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inputView = new ImeDelBugFixedEditText(context);
        // Number class with the password variation asks for a numeric keyboard.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input past six characters is dropped by the filter, so the password never outgrows the
        // cells.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.DelKeyEventListener() {
            @Override
            public void onDelete() {
                Editable text = inputView.getText();
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged is used because the whole final text is needed, not the changed
                // range.
                onPasswordChanged(s.toString());
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onPasswordChanged(String password) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // For "12" cells 0 and 1 get "1" and "2" and cells 2 to 5 are cleared, so deletions
            // also empty cells.
            cells[i].setText(i < password.length() ? password.substring(i, i + 1) : "");
        }
        // The cells are updated even with no listener; only the callbacks are skipped.
        if (listener != null) {
            listener.onTextChanged(password);
            // onTextChanged runs first, then onInputFinish, both with the same six-character
            // string.
            if (password.length() == PASSWORD_LENGTH) {
                listener.onInputFinish(password);
            }
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 清空已输入的密码
     */
    public void clearPassword() {
        // Setting empty text goes through afterTextChanged, so the cells clear and a listener
        // hears onTextChanged with "".
        inputView.setText("");
    }
}
