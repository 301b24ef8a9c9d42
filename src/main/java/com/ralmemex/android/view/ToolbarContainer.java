/*
 * Wraps an inflated content layout and a toolbar in one full-size FrameLayout for callers to place
 * on screen. The constructor creates the container first, since both inflation steps add to it;
 * the content is added before the toolbar, so the toolbar is drawn over it. The content is pushed
 * down by the theme's bar height unless the theme sets overlay.
 */
package com.ralmemex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.ralmemex.android.R2;

public class ToolbarContainer {
    private Context context;

    private Toolbar toolbar;

    private FrameLayout container;
    private LayoutInflater inflater;
    private View content;
    /**
     * Typed array indexes follow this order: 0 reads the overlay flag, 1 the bar size.
     */
    private static int[] themeAttrs = {
            R2.attr.windowActionBarOverlay,
            R2.attr.actionBarSize
    };

    public ToolbarContainer(Context context, int resId) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);

        initContainer();

        inflateContent(resId);

        findToolbar();
    }

    private void initContainer() {


        container = new FrameLayout(context);

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);

    }

    private void findToolbar() {
        // Inflating with a root attaches the toolbar to the container and returns the container,
        // so the lookup searches its whole tree.
        View toolBarView = inflater.inflate(R2.layout.toolbar,container);
        toolbar = (Toolbar)toolBarView.findViewById(R2.id.id_tool_bar );
    }

    private void inflateContent(int resId) {
        // With a null root the layout's own root parameters are not applied; contentParams below
        // supply them.
        content = inflater.inflate(resId,null);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(themeAttrs);

        // Leaves room for the theme's toolbar size above the content, unless the theme lays the
        // bar over the content.
        contentParams.topMargin = typedArray.getBoolean(0, false) ? 0 : typedArray.getDimensionPixelSize(1, 64);
        typedArray.recycle();

        container.addView(content,contentParams);

    }

    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }



}
