/*
 * Groups the delivery address id, the payment type and the per-shop OrderItem list that make up
 * one order request. It only holds state and checks nothing.
 */
package com.fenrarex.musicstation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What an order_create request sends: the address, the payment type and one item per shop.
 */
public class OrderHolder {

    private String addressId;
    private String paymentType;
    /**
     * Starts empty, so callers can add items through getOrderItems() without setting a list first.
     * setOrderItems replaces this instance.
     */
    private List<OrderItem> orderItems = new ArrayList<>();

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
