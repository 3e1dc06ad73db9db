// Stand-in for the map SDK's UiSettings: keeps whether map gestures are enabled.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
