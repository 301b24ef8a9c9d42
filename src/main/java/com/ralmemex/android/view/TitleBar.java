/*
 * Inflates its own layout into itself and keeps references to the four text views it finds by id,
 * so each setter only forwards to one of them. The title attribute is read once in the constructor
 * from the styled attributes, which are recycled straight after. Since every listener interface
 * here extends View.OnClickListener, any of them can be handed to the listener setters, and each
 * setter replaces whatever listener that view had, including the default one on the left button.
 */
package com.ralmemex.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmemex.android.R2;

/**
 * 标题栏：左边返回按钮、中间标题（可由布局属性 titleText 给出）、右边按钮和右边第二个按钮。
 * 左边按钮默认关闭所在的 Activity，设置了监听后改由监听处理。
 */
public class TitleBar extends RelativeLayout {

    /**
     * Filled in the constructor from the inflated layout; the setters assume these lookups found
     * their views.
     */
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private TextView rightSecondView;

    /**
     * onClick 与 onLeftBtnClick 任选其一覆写
     */
    public interface OnLeftBtnClickListener extends View.OnClickListener {
        @Override
        default void onClick(View v) {
            onLeftBtnClick(v);
        }

        default void onLeftBtnClick(View v) {
        }
    }

    /**
     * Unlike OnLeftBtnClickListener, onLeftClick has no default, so implementers must supply it
     * and onClick forwards to it.
     */
    public interface OnLeftClickListener extends View.OnClickListener {
        void onLeftClick(View v);

        @Override
        default void onClick(View v) {
            onLeftClick(v);
        }
    }

    /**
     * Same pattern as OnLeftClickListener: onClick forwards every click to onRightClick.
     */
    public interface OnRightClickListener extends View.OnClickListener {
        void onRightClick(View v);

        @Override
        default void onClick(View v) {
            onRightClick(v);
        }
    }

    /**
     * Adds nothing to View.OnClickListener; implementers write onClick themselves.
     */
    public interface RightBtnOnClickListener extends View.OnClickListener {
    }

    public interface RightSecondBtnOnClickListener extends View.OnClickListener {
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R2.color.colorPrimary);
        // attachToRoot true puts the inflated views directly inside this RelativeLayout, which is
        // why findViewById on this works next.
        LayoutInflater.from(context).inflate(R2.layout.base_titlebar, this, true);
        leftView = (TextView) findViewById(R2.id.base_title_left);
        titleView = (TextView) findViewById(R2.id.base_title_text);
        rightView = (TextView) findViewById(R2.id.base_title_right);
        rightSecondView = (TextView) findViewById(R2.id.base_title_right_second);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.TitleBar);
        // When the layout gives no titleText, getString returns null and the title starts empty.
        titleView.setText(typedArray.getString(R2.styleable.TitleBar_titleText));
        typedArray.recycle();
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is skipped when the view was built with a context that is not an
                // Activity, so the default left click then does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTiteTextView(String title) {
        setTitleText(title);
    }

    public void setLeftResource(int resId) {
        // The drawable goes to the left of the text; the zeros leave the other three sides without
        // a drawable.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightResource(int resId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTextView(String text) {
        rightView.setText(text);
    }

    /**
     * Takes one of View.VISIBLE, INVISIBLE or GONE.
     */
    public void setShowRight(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setShowRightSecond(int visibility) {
        rightSecondView.setVisibility(visibility);
    }

    public void setRighSecondBtnOnClickListener(View.OnClickListener listener) {
        rightSecondView.setOnClickListener(listener);
    }
}
