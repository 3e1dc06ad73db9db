package com.fenrarex.musicstation.model;

/**
 * A point in degrees, used for the navigation apps' coordinates.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
