// Stand-in for the tab indicator library's pager binding (com.fenrarex.smartindicator.utils.ViewPagerHelper):
// hands an androidx ViewPager's scrolling and selection to a SmartIndicator.
package com.fenrarex.smartindicator.utils;

import androidx.viewpager.widget.ViewPager;

import com.fenrarex.smartindicator.SmartIndicator;

public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final SmartIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
