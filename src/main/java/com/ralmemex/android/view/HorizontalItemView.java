/*
 * Builds a one-row item with optional left and right text and icons. The constructor reads the XML
 * attributes into fields, inflates a fixed layout into itself, looks up the child views and hands
 * off to updateViews, which applies visibility, text, color and drawables once. The public methods
 * then change single children afterwards; the color and text setters skip the call when their view
 * is null, while the background, drawable and getter methods use the views directly.
 */
package com.ralmemex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralmemex.android.R2;

public class HorizontalItemView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private boolean showLeftText;
    private boolean showRightText;
    private boolean showLeftIcon;
    private boolean showRightIcon;
    private String leftText;
    private String rightText;
    private int rightTextColor;

    private TextView leftIconView;
    private ImageView alertView;
    private TextView rightIconView;
    private TextView rightTextView;
    private TextView leftTextView;
    private Drawable rightDrawable;
    private Drawable leftDrawable;

    public HorizontalItemView(Context context) {
        this(context, null);
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.styleable.HorizontalItemView);

        leftText = typedArray.getString(R2.styleable.HorizontalItemView_leftText);
        rightText = typedArray.getString(R2.styleable.HorizontalItemView_rightText);

        // Each part is shown unless its attribute is explicitly set to false.
        showLeftIcon = typedArray.getBoolean(R2.styleable.HorizontalItemView_showLeftDraw, true);
        showRightIcon = typedArray.getBoolean(R2.styleable.HorizontalItemView_showRightDraw, true);
        showLeftText = typedArray.getBoolean(R2.styleable.HorizontalItemView_showLeftText, true);
        showRightText = typedArray.getBoolean(R2.styleable.HorizontalItemView_showRightText, true);

        // Without a rightTextColor attribute the gray color resource is used.
        rightTextColor = typedArray.getColor(R2.styleable.HorizontalItemView_rightTextColor, getResources().getColor(R2.color.gray));



        // Without an iconRight attribute the arrow drawable is used, so a right drawable is loaded
        // in every case.
        int rightDrawableResource = typedArray.getResourceId(R2.styleable.HorizontalItemView_iconRight, R2.drawable.right_arrow_nor);

        rightDrawable = context.getResources().getDrawable(rightDrawableResource);

        // -1 marks a missing iconLeft attribute; leftDrawable then stays null and updateViews
        // leaves the left icon view as the layout defines it.
        int leftDrawableResource = typedArray.getResourceId(R2.styleable.HorizontalItemView_iconLeft, -1);

        if (leftDrawableResource != -1) {
            leftDrawable = context.getResources().getDrawable(leftDrawableResource);
        }

        // Passing this with true attaches the inflated views as children of this RelativeLayout,
        // so the lookups below search them.
        rootView = LayoutInflater.from(context).inflate(R2.layout.view_horizontal_itemview, this, true);

        leftTextView = (TextView) rootView.findViewById(R2.id.tv_hiv_leftText);
        rightTextView = (TextView) rootView.findViewById(R2.id.tv_hiv_rightText);
        leftIconView = (TextView) rootView.findViewById(R2.id.tv_hiv_iconLeft);
        rightIconView = (TextView) rootView.findViewById(R2.id.tv_hiv_iconRight);
        alertView = (ImageView) rootView.findViewById(R2.id.iv_alert);

        // Must follow the lookups, since updateViews writes to the found views; the typed array is
        // recycled only after every value has been copied into fields.
        updateViews();
        typedArray.recycle();
    }

    private void updateViews() {

        leftTextView.setVisibility(showLeftText ? VISIBLE : GONE);
        rightTextView.setVisibility(showRightText ? VISIBLE : GONE);
        leftIconView.setVisibility(showLeftIcon ? VISIBLE : GONE);
        rightIconView.setVisibility(showRightIcon ? VISIBLE : GONE);

        if (leftText != null) {
            leftTextView.setText(leftText);
        }

        if (rightDrawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are first set
            // to its minimum size; each drawable setter below repeats this step.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            rightIconView.setCompoundDrawables(null, null, rightDrawable, null);
        }

        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            leftIconView.setCompoundDrawables(leftDrawable, null, null, null);
        }

        if (rightText != null) {
            rightTextView.setText(rightText);
        }
        // The color is applied unless the resolved int equals -1.
        if (rightTextColor!=-1){
            rightTextView.setTextColor(rightTextColor);
        }
    }

    public void setRightBackgroundResource(int resId){
        rightTextView.setBackgroundResource( resId);
    }

    /**
     * Puts the drawable on the left side of the right text view, not in the right icon view.
     */
    public void setRightResource(int resId) {
        Drawable drawable= context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTextView.setCompoundDrawables( drawable, null, null, null);
    }
    
    public void setRightTextColor(int color) {
        if (rightTextView!=null){
            rightTextView.setTextColor(color);
        }
    }
    
    public void setLeftTextColor(int color) {
        if (leftTextView!=null){
            leftTextView.setTextColor(color);
        }
    }

    public void setRightText(String text) {
        if (rightTextView!=null){
            rightTextView.setText(text);
        }
    }

    public TextView getRightTv() {
        return rightTextView;
    }

    /**
     * Trims the shown text, so text set as " 12 " reads back as "12".
     */
    public String getRightText() {
        return rightTextView.getText().toString().trim();
    }

    /**
     * A null drawable leaves the current left icon in place rather than clearing it.
     */
    public void setLeftIcon(Drawable drawable){
        if (drawable!=null){
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftIconView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
