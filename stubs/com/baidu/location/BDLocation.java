// Stand-in for the location SDK's BDLocation: one location result and its kind (locType).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private String province;
    private String city;
    private double longitude;
    private double latitude;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private boolean hasAltitude;
    private int gpsAccuracyStatus;
    private int operators;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
        hasAltitude = true;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    /**
     * No setter fills this field, so this stub always returns 0, whereas the location SDK reports
     * the GPS accuracy level of each fix.
     */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }
    /**
     * No setter fills this field either, so this stub always returns 0, whereas the location SDK
     * reports the fix's mobile operator.
     */
    public int getOperators() {
        return operators;
    }
}
