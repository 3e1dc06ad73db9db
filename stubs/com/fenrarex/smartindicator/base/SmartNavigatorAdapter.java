// Stand-in for the tab indicator library's adapter (com.fenrarex.smartindicator.base.SmartNavigatorAdapter): gives
// SmartNavigator its title views and an optional indicator.
package com.fenrarex.smartindicator.base;

import android.content.Context;

public abstract class SmartNavigatorAdapter {

    public abstract int getCount();

    public abstract ITitleView getTitleView(Context context, int index);

    /** May return null: no indicator view. */
    public abstract IIndicator getIndicator(Context context);
}
