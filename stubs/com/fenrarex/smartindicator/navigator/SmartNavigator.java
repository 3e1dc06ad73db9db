// Stand-in for the tab indicator library's navigator (com.fenrarex.smartindicator.navigator.SmartNavigator): builds
// the adapter's title views in a row once set on a SmartIndicator and tells them about the pager's selection and
// scrolling.
package com.fenrarex.smartindicator.navigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fenrarex.smartindicator.base.ITitleView;
import com.fenrarex.smartindicator.base.SmartNavigatorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartNavigator extends FrameLayout {

    private SmartNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private LinearLayout titleContainer;
    private final List<ITitleView> titleViews = new ArrayList<>();
    /** How far each title has entered: 1 fully (the shown page), 0 fully left; NaN before the first report. */
    private float[] enterPercents = new float[0];
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastOffsetSum;

    public SmartNavigator(Context context) {
        super(context);
    }

    /** Titles share the width equally. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(SmartNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void onAttachToIndicator() {
        attached = true;
        build();
    }

    private void build() {
        removeAllViews();
        titleViews.clear();
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            ITitleView titleView = adapter.getTitleView(getContext(), i);
            titleViews.add(titleView);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) titleView, lp);
            }
        }
        enterPercents = new float[count];
        Arrays.fill(enterPercents, Float.NaN);
        if (count > 0) {
            onPageSelected(Math.min(currentIndex, count - 1));
        }
    }

    public void onPageSelected(int position) {
        boolean leftToRight = position >= currentIndex;
        currentIndex = position;
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleViews.get(i).onSelected(i, count);
            } else {
                titleViews.get(i).onDeselected(i, count);
            }
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            lastOffsetSum = position;
            settle(leftToRight);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= lastOffsetSum;
        lastOffsetSum = offsetSum;
        if (positionOffset == 0f) {
            return;
        }
        int next = position + 1;
        for (int i = 0; i < titleViews.size(); i++) {
            if (i != position && i != next) {
                leave(i, 1f, leftToRight);
            }
        }
        if (leftToRight) {
            leave(position, positionOffset, true);
            enter(next, positionOffset, true);
        } else {
            leave(next, 1f - positionOffset, false);
            enter(position, 1f - positionOffset, false);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastOffsetSum = currentIndex;
            settle(true);
        }
    }

    /** The current title fully entered, every other one fully left. */
    private void settle(boolean leftToRight) {
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == currentIndex) {
                enter(i, 1f, leftToRight);
            } else {
                leave(i, 1f, leftToRight);
            }
        }
    }

    private void enter(int index, float enterPercent, boolean leftToRight) {
        if (index < 0 || index >= titleViews.size() || enterPercents[index] == enterPercent) {
            return;
        }
        enterPercents[index] = enterPercent;
        titleViews.get(index).onEnter(index, titleViews.size(), enterPercent, leftToRight);
    }

    private void leave(int index, float leavePercent, boolean leftToRight) {
        if (index < 0 || index >= titleViews.size() || enterPercents[index] == 1f - leavePercent) {
            return;
        }
        enterPercents[index] = 1f - leavePercent;
        titleViews.get(index).onLeave(index, titleViews.size(), leavePercent, leftToRight);
    }
}
