// Stand-in for the tab indicator library's title interface (com.fenrarex.smartindicator.base.ITitleView): what
// SmartNavigator tells each title view about selection and scrolling.
package com.fenrarex.smartindicator.base;

public interface ITitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
