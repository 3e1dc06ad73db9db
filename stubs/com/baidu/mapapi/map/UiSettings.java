// Stand-in for the map SDK's UiSettings: the plain map has no gestures to turn off.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
