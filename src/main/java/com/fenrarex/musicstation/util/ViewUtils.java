package com.fenrarex.musicstation.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

/**
 * Unit conversion and hit testing for views.
 */
public class ViewUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whether (x, y), in parent's coordinates, lies inside child's bounds. child must be a
     * descendant of parent, and it and every view between them must be visible.
     */
    public static boolean isTouchInView(View parent, View child, int x, int y) {
        if (parent == null || child == null) {
            return false;
        }
        int left = child.getLeft();
        int top = child.getTop();
        View view = child;
        ViewParent viewParent = child.getParent();
        while (view != parent) {
            if (view.getVisibility() != View.VISIBLE || !(viewParent instanceof View)) {
                return false;
            }
            View ancestor = (View) viewParent;
            left -= ancestor.getScrollX();
            top -= ancestor.getScrollY();
            if (ancestor != parent) {
                left += ancestor.getLeft();
                top += ancestor.getTop();
            }
            view = ancestor;
            viewParent = ancestor.getParent();
        }
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }
}
