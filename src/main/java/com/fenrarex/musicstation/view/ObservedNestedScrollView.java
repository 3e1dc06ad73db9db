/*
 * Lets another object follow scrolling: one listener is held in a field, replaced by each
 * setScrollViewListener call, and called from onScrollChanged with the view itself and the new and
 * old offsets.
 */
package com.fenrarex.musicstation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports every scroll change to its listener.
 */
public class ObservedNestedScrollView extends NestedScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservedNestedScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private ScrollViewListener scrollViewListener;

    public ObservedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling still works with no listener set, or after it is set to null; only the
        // callback is skipped.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
