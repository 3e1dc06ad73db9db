// Stand-in for the map SDK's MapStatusUpdate: the new status BaiduMap.setMapStatus applies.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
