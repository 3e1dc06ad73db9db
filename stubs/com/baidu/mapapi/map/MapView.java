// Stand-in for the map SDK's MapView: a FrameLayout with no map tiles. It lays each marker's icon View
// out at the marker's Web Mercator position relative to the map status' target and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MapStatus status = map.getMapStatus();
        // 256 dp per world width at zoom 0, doubling with each zoom level.
        double worldSize = 256 * Math.pow(2, status.zoom) * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            View view = marker.getIcon() != null ? marker.getIcon().getView() : null;
            if (view == null || view.getParent() != this || marker.getPosition() == null) {
                continue;
            }
            LatLng center = status.target != null ? status.target : marker.getPosition();
            double x = (right - left) / 2.0 + (mercatorX(marker.getPosition()) - mercatorX(center)) * worldSize;
            double y = (bottom - top) / 2.0 + (mercatorY(marker.getPosition()) - mercatorY(center)) * worldSize;
            int viewLeft = (int) Math.round(x - marker.getAnchorX() * view.getMeasuredWidth());
            int viewTop = (int) Math.round(y - marker.getAnchorY() * view.getMeasuredHeight());
            view.layout(viewLeft, viewTop, viewLeft + view.getMeasuredWidth(), viewTop + view.getMeasuredHeight());
        }
    }

    private static double mercatorX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
