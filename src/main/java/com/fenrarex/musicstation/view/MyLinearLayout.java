package com.fenrarex.musicstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can add a child without asking for a layout pass, so a batch of children
 * costs one layout.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addView(View child, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        addViewInLayout(child, -1, params, true);
    }
}
