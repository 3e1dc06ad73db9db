// Stand-in for the map SDK's BitmapDescriptorFactory: wraps a View as a marker icon.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
