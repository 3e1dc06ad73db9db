// Stand-in for the tab indicator library's helpers (com.fenrarex.smartindicator.utils.Utils): dip2px only.
package com.fenrarex.smartindicator.utils;

import android.content.Context;

public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + (dpValue >= 0 ? 0.5 : -0.5));
    }
}
