// Stand-in for the tab indicator library's indicator interface (com.fenrarex.smartindicator.base.IIndicator): an
// optional view under the titles that follows the pager.
package com.fenrarex.smartindicator.base;

public interface IIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
