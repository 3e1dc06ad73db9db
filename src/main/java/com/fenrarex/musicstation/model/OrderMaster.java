/*
 * Holds the master order's id, payment type and amount. The object can be filled field by field
 * through setters or passed between Android components as a Parcelable. The parcel constructor
 * reads the three values in exactly the order writeToParcel writes them. Reordering either side
 * would shift values into the wrong fields, for example putting the payment type into masterId.
 */
package com.fenrarex.musicstation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * The reply of order_create: the master order over all shops.
 */
public class OrderMaster implements Parcelable {

    private String masterId;
    private String paymentType;
    private BigDecimal amount = BigDecimal.ZERO;

    /**
     * No-argument constructor for building the object with setters. amount stays zero until
     * setAmount is called.
     */
    public OrderMaster() {
    }

    protected OrderMaster(Parcel in) {
        masterId = in.readString();
        paymentType = in.readString();
        // Read back from text so the scale survives. For example, "99.00" stays 99.00.
        amount = new BigDecimal(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(masterId);
        dest.writeString(paymentType);
        // Precondition: amount must be non-null when the object is parcelled, since toString is
        // called on it.
        dest.writeString(amount.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderMaster> CREATOR = new Creator<OrderMaster>() {
        @Override
        public OrderMaster createFromParcel(Parcel in) {
            return new OrderMaster(in);
        }

        @Override
        public OrderMaster[] newArray(int size) {
            return new OrderMaster[size];
        }
    };

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
