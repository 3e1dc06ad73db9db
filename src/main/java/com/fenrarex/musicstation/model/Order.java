/*
 * Rebuilds an order from an Android Parcel and writes it back. The parcel constructor must read
 * fields in the same order writeToParcel writes them, because the parcel holds values without
 * names.
 */
package com.fenrarex.musicstation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One shop's order. The amount is parcelled as a string so its scale is kept.
 */
public class Order implements Parcelable {

    private String orderId;
    private BigDecimal amount = BigDecimal.ZERO;

    protected Order(Parcel in) {
        orderId = in.readString();
        // Parsing the text keeps the scale. For example, "12.50" comes back as 12.50, not 12.5.
        amount = new BigDecimal(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        // BigDecimal.toString may use exponent form, such as 1E+3, but new BigDecimal parses that
        // back to an equal value and scale.
        dest.writeString(amount.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
