// Stand-in for the map SDK's OverlayOptions: the base of the options an overlay is added from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
