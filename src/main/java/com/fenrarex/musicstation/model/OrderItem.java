/*
 * Holds one shop's company id, an optional note and the cart ids bought from that shop, along with
 * the view that shows this shop on screen.
 */
package com.fenrarex.musicstation.model;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop's part of a new order. orderLayout is that shop's card on screen and is never sent.
 */
public class OrderItem {

    private String companyId;
    /**
     * Empty rather than null, so a shop without a note still has a value to send.
     */
    private String postscript = "";
    /**
     * Final and never replaced. Cart ids are added through the list that getCartIdList() returns.
     */
    private final List<String> cartIdList = new ArrayList<>();
    /**
     * The transient modifier keeps the view out of Java serialization and out of any field-based
     * serializer that honors the modifier.
     */
    private transient ViewGroup orderLayout;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public List<String> getCartIdList() {
        return cartIdList;
    }

    public ViewGroup getOrderLayout() {
        return orderLayout;
    }

    public void setOrderLayout(ViewGroup orderLayout) {
        this.orderLayout = orderLayout;
    }
}
