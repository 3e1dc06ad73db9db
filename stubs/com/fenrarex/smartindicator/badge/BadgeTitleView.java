// Stand-in for the tab indicator library's badge title (com.fenrarex.smartindicator.badge.BadgeTitleView): a
// FrameLayout holding an inner title view and a badge view placed by two BadgeRules; the title calls go on to the
// inner title.
package com.fenrarex.smartindicator.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrarex.smartindicator.base.ITitleView;
import com.fenrarex.smartindicator.title.FlexibleTitleLayout;

public class BadgeTitleView extends FrameLayout implements ITitleView {

    private ITitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgeTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(ITitleView innerPagerTitleView) {
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** When true, selecting the title removes its badge. */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
        requestLayout();
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) {
            return;
        }
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(innerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) innerPagerTitleView;
        int x = xBadgeRule != null ? anchorPosition(inner, xBadgeRule.getAnchor()) + xBadgeRule.getOffset() : badgeView.getLeft();
        int y = yBadgeRule != null ? anchorPosition(inner, yBadgeRule.getAnchor()) + yBadgeRule.getOffset() : badgeView.getTop();
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    /** The anchor's edge in this view's coordinates. */
    private static int anchorPosition(View inner, BadgeAnchor anchor) {
        int contentTop = 0;
        int contentRight = inner.getWidth();
        if (inner instanceof FlexibleTitleLayout) {
            FlexibleTitleLayout title = (FlexibleTitleLayout) inner;
            contentTop = title.getContentTop();
            contentRight = title.getContentRight();
        }
        return anchor == BadgeAnchor.CONTENT_TOP ? inner.getTop() + contentTop : inner.getLeft() + contentRight;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
