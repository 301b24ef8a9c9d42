/*
 * Dialog with a title, a message or custom content area, and up to two buttons, all taken from one
 * layout inflated in the constructor so setters can run before the dialog is shown. onCreate
 * installs that view and sizes the window by widthMode. The button setters show their button,
 * rebalance the button bar through updateButtonVisibility and wrap the caller's listener so the
 * dialog can dismiss itself after it runs. Setters return the dialog for chaining.
 */
package com.ralmemex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmemex.android.R2;
import com.ralmemex.android.util.DensityUtils;

public class CustomDialog extends Dialog {

    // 自定义布局
    private View contentView;

    private Context context = null;
    private TextView titleView;
    private TextView messageView;
    // 确定按钮
    private TextView okButton;
    // 取消按钮
    private TextView cancelButton;
    private View dividerView;
    private View bottomDividerView;

    /**
     * 只有一个确定按钮
     */
    private TextView singleOkButton;
    private LinearLayout singleButtonGroup;

    private LinearLayout messageGroup;
    private LinearLayout buttonGroup;
    private LinearLayout horizontalLoadGroup;
    private TextView loadingView;

    private LinearLayout verticalLoadGroup;
    private TextView verticalLoadingView;

    /**
     * 0 sets 70% of screen width, 1 sets 60%, 2 sets 110 dp; any other value leaves the theme's
     * width.
     */
    private int widthMode;

    /**
     * Read at click time, so calling setDismissOnClick after adding buttons still takes effect.
     */
    private boolean dismissOnClick = true;

    public CustomDialog(Context context) {
        this(context, 0);
    }

    public CustomDialog(Context context, int widthMode) {
        this(context, R2.style.dialog_custom_style, widthMode);
    }

    public CustomDialog(Context context, int theme, int widthMode) {
        super(context, theme);
        this.context = context;
        this.widthMode = widthMode;
        // Inflated with no parent; onCreate later hands it to setContentView, so every lookup
        // below works before show.
        contentView = LayoutInflater.from(context).inflate(R2.layout.dialog_custom_layout, null);
        titleView = (TextView) contentView.findViewById(R2.id.title);
        messageView = (TextView) contentView.findViewById(R2.id.message);
        okButton = (TextView) contentView.findViewById(R2.id.tv_ok);
        cancelButton = (TextView) contentView.findViewById(R2.id.tv_cancel);
        dividerView = contentView.findViewById(R2.id.line_view);
        bottomDividerView = contentView.findViewById(R2.id.line_b_view);
        singleOkButton = (TextView) contentView.findViewById(R2.id.tv_one_ok);
        loadingView = (TextView) contentView.findViewById(R2.id.loading);
        messageGroup = (LinearLayout) contentView.findViewById(R2.id.messageGroup);
        horizontalLoadGroup = (LinearLayout) contentView.findViewById(R2.id.horizontal_loadGroup);
        buttonGroup = (LinearLayout) contentView.findViewById(R2.id.btnGroup);
        singleButtonGroup = (LinearLayout) contentView.findViewById(R2.id.btn_one);
        verticalLoadGroup = (LinearLayout) contentView.findViewById(R2.id.vertical_loadGroup);
        verticalLoadingView = (TextView) contentView.findViewById(R2.id.Verticalloading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Touching outside the dialog does not close it; only the buttons, dismiss calls or,
        // unless disabled, the back key do.
        setCanceledOnTouchOutside(false);
        // 设置Window大小
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();

        switch (widthMode) {
            case 0:
                // For example, a 1080-pixel-wide screen gives 756 pixels.
                p.width = (int) (screenWidth * 0.7F);
                break;
            case 1:
                p.width = (int) (screenWidth * 0.6F);
                break;
            case 2:
                // DensityUtils converts 110 dp to pixels for this device.
                p.width = DensityUtils.dpToPx(110.0F, getContext());
                break;
        }
        getWindow().setAttributes(p);
    }

    /**
     * 确定按钮监听事件
     * 
     * @return
     */
    public CustomDialog setPositiveButton(CharSequence text, final View.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(text);
        // The view's tag holds the dialog, so code given the clicked view can reach it.
        okButton.setTag(this);
        // Must follow setVisibility above, since updateButtonVisibility checks which buttons are
        // already visible.
        updateButtonVisibility();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the click then only dismisses, and only if
                // dismissOnClick is set.
                if (listener != null) {
                    listener.onClick(view);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /**
     * 取消按钮监听事件
     * 
     * @return
     */
    public CustomDialog setNegativeButton(CharSequence text, final View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setTag(this);
        // When the positive button is already shown, this call is the step that shows the divider
        // and applies the left and right backgrounds.
        updateButtonVisibility();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public CustomDialog setMessageText(CharSequence message) {
        messageGroup.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    public CustomDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    private void updateButtonVisibility() {
        bottomDividerView.setVisibility(View.VISIBLE);
        buttonGroup.setVisibility(View.VISIBLE);
        // With both buttons shown, the middle divider appears and each side gets its own
        // background. With one button, the divider is hidden and that button keeps its layout
        // background.
        if (cancelButton.getVisibility() == View.VISIBLE && okButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
            cancelButton.setBackgroundResource(R2.drawable.dialog_btn_select_left_bg);
            okButton.setBackgroundResource(R2.drawable.dialog_btn_select_right_bg);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置自定义显示信息
     * 
     * @param view
     * @return
     */
    public CustomDialog setCustomContent(View view) {
        messageView.setVisibility(View.GONE);
        messageGroup.setVisibility(View.VISIBLE);
        // Each call adds another view; earlier custom content is not removed.
        messageGroup.addView(view);
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        // Affects only the plain message text, not views added by setCustomContent.
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * 点击按钮后是否自动dismiss，默认为true
	 */
    public CustomDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }
}
