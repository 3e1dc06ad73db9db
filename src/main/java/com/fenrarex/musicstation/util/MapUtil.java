/*
 * Detects three navigation apps by package name and starts a driving route in one of them by
 * sending a custom URI with ACTION_VIEW. The Baidu URI takes BD-09 coordinates directly. The Gaode
 * and Tencent URIs take GCJ-02, so their destinations must first pass through BD09ToGCJ02.
 */
package com.fenrarex.musicstation.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenrarex.musicstation.model.LatLng;

/**
 * Checks for and opens the navigation apps, and converts Baidu coordinates for the others.
 */
public class MapUtil {

    private static final String PACKAGE_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PACKAGE_GAODE_MAP = "com.autonavi.minimap";
    private static final String PACKAGE_TENCENT_MAP = "com.tencent.map";

    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, PACKAGE_BAIDU_MAP);
    }

    public static boolean haveGaodeMap(Context context) {
        return isInstalled(context, PACKAGE_GAODE_MAP);
    }

    public static boolean haveTencentMap(Context context) {
        return isInstalled(context, PACKAGE_TENCENT_MAP);
    }

    /**
     * getPackageInfo throws when the package is absent, and that is the only way this check
     * returns false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Driving route in the Baidu app; the destination is in BD-09.
     */
    public static void openBaiduMap(Context context, LatLng destination, String name) {
        // Baidu takes latitude before longitude in one latlng value, for example
        // latlng:30.25,120.16. coord_type=bd09ll marks that pair as BD-09.
        openUri(context, "baidumap://map/direction?destination=latlng:" + destination.latitude + "," + destination.longitude
                + "|name:" + name + "&coord_type=bd09ll&mode=driving");
    }

    /**
     * Driving route in the Gaode app; the destination is in GCJ-02.
     */
    public static void openGaodeMap(Context context, LatLng destination, String name) {
        // Gaode takes the destination as separate dlat and dlon parameters rather than as one
        // pair.
        openUri(context, "amapuri://route/plan/?dlat=" + destination.latitude + "&dlon=" + destination.longitude
                + "&dname=" + name + "&dev=0&t=0");
    }

    /**
     * Driving route in the Tencent app; the destination is in GCJ-02.
     */
    public static void openTencentMap(Context context, LatLng destination, String name) {
        openUri(context, "qqmap://map/routeplan?type=drive&tocoord=" + destination.latitude + "," + destination.longitude
                + "&to=" + name);
    }

    private static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity. startActivity throws ActivityNotFoundException when no app handles the
        // URI, which the have…Map checks can rule out beforehand.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * BD-09 (Baidu) to GCJ-02 (Gaode, Tencent).
     */
    public static LatLng BD09ToGCJ02(LatLng bd) {
        // Removes a fixed offset from the point, works in polar form (radius z and angle theta)
        // with small sine and cosine corrections, then returns to Cartesian form.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // The first argument is the y (latitude) component and the second the x (longitude)
        // component, matching how x and y were taken from bd.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
