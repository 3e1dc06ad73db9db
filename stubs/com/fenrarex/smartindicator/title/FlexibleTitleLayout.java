// Stand-in for the tab indicator library's custom title (com.fenrarex.smartindicator.title.FlexibleTitleLayout): a
// FrameLayout showing the app's content view, passing selection and scrolling to the app's listener.
package com.fenrarex.smartindicator.title;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrarex.smartindicator.base.ITitleView;

public class FlexibleTitleLayout extends FrameLayout implements ITitleView {

    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    private View contentView;
    private OnPagerTitleChangeListener listener;

    public FlexibleTitleLayout(Context context) {
        super(context);
    }

    /** The content fills the title; its own layout places what it shows. */
    public void setContentView(View contentView) {
        removeAllViews();
        this.contentView = contentView;
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    /** The content view's edges in this view's coordinates (the whole view without content). */
    public int getContentTop() {
        return contentView != null ? contentView.getTop() : 0;
    }

    public int getContentRight() {
        return contentView != null ? contentView.getRight() : getWidth();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
