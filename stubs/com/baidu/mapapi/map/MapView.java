// Stand-in for the map SDK's MapView: no map tiles. A horizontal row that shows each marker's icon
// View at its own size, side by side.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // This stand-in draws no zoom controls and no scale bar.
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void setZoomControlsPosition(Point point) {
    }

    // Nor does it hold map resources to release.
    public void onDestroy() {
    }
}
