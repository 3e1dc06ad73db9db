package com.fenrarex.musicstation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One shop's order inside an OrderMaster. The amount is parcelled as a string so its scale is kept.
 */
public class Order implements Parcelable {

    private String orderId;
    private String companyId;
    private String paymentType;
    private String state;
    private BigDecimal amount = BigDecimal.ZERO;

    public Order() {
    }

    protected Order(Parcel in) {
        orderId = in.readString();
        companyId = in.readString();
        paymentType = in.readString();
        state = in.readString();
        amount = new BigDecimal(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(companyId);
        dest.writeString(paymentType);
        dest.writeString(state);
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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
