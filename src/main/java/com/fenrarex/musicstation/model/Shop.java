/*
 * Stores one shop's identity, contact details, address parts and map position, mostly through
 * setters. The values that can be read back here are the short name and the two coordinates.
 * Implementing Serializable lets a whole Shop be written into a bundle and restored with the same
 * field values.
 */
package com.fenrarex.musicstation.model;

import java.io.Serializable;

/**
 * A shop shown on the home map. Serializable so a map marker can carry it in its bundle.
 */
public class Shop implements Serializable {

    /**
     * Fixed serialization version. Changing it breaks reading of Shop objects serialized before
     * the change.
     */
    private static final long serialVersionUID = 1L;

    private String companyId;
    private String companyName;
    private String shortName;
    private String telephone;
    private String businessType;
    private String address;
    private String province;
    private String city;
    private String county;
    /**
     * Both coordinates are double primitives, so a shop whose position was never set reads as 0.0,
     * 0.0 rather than null.
     */
    private double longitude;
    private double latitude;
    /**
     * Kept as one string, unlike News, which holds its pictures in a list.
     */
    private String pictures;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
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

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
}
