// Stand-in for the map SDK's Marker: a point on the map shown by its icon's View.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    private final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        icon = options.icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
