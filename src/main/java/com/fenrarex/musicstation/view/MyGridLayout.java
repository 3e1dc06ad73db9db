package com.fenrarex.musicstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * A GridLayout that can add a child without asking for a layout pass, so a batch of children
 * costs one layout.
 */
public class MyGridLayout extends GridLayout {

    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addView(View child, boolean preventRequestLayout) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
    }
}
