/*
 * Holds one delivery address as strings plus a preference flag, and copies itself through a Parcel
 * so it can be passed in intents. Every instance takes a new localId from a shared counter at
 * construction. localId is not written to the parcel, so a copy read back from a parcel gets a
 * fresh id.
 */
package com.fenrarex.musicstation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A delivery address. localId is unique per instance and serves as the list's stable id.
 */
public class Address implements Parcelable {

    /**
     * Shared by all Address instances, and atomic, so instances created on different threads never
     * get the same id. The first id is 1.
     */
    private static final AtomicLong LOCAL_ID = new AtomicLong();

    private final long localId = LOCAL_ID.incrementAndGet();
    /**
     * String fields start empty rather than null, so a new Address returns no null from its
     * getters until a setter stores one.
     */
    private String addressId = "";
    private String receiver = "";
    private String telephone = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String address = "";
    private String tags = "";
    private boolean preference;

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected Address(Parcel in) {
        addressId = in.readString();
        receiver = in.readString();
        telephone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        address = in.readString();
        tags = in.readString();
        // preference travels as a byte, 1 for true and 0 for false.
        preference = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(receiver);
        dest.writeString(telephone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
        dest.writeString(tags);
        dest.writeByte((byte) (preference ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android reads Address from parcels through this field, as for Parcelable intent extras.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public long getLocalId() {
        return localId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isPreference() {
        return preference;
    }

    public void setPreference(boolean preference) {
        this.preference = preference;
    }
}
