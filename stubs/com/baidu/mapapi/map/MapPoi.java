// Stand-in for the map SDK's MapPoi (a point of interest handed to OnMapClickListener.onMapPoiClick).
package com.baidu.mapapi.map;

public class MapPoi {
}
