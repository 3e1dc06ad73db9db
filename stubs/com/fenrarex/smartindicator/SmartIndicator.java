// Stand-in for the tab indicator library's view (com.fenrarex.smartindicator.SmartIndicator): a FrameLayout, usable
// in XML, that shows its SmartNavigator and passes the pager's events on to it.
package com.fenrarex.smartindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenrarex.smartindicator.navigator.SmartNavigator;

public class SmartIndicator extends FrameLayout {

    private SmartNavigator navigator;

    public SmartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(SmartNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
