/*
 * Extends Selling with cart fields and a parcel form, so ticked carts can travel to the order
 * screen as one list extra. The parcel holds Selling's part first, written and read by the super
 * calls, then the cart fields in a fixed order. Each instance draws a localId from its own
 * counter. That id is not parcelled, so a parcelled copy gets a new one.
 */
package com.fenrarex.musicstation.model;

import android.os.Parcel;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A cart row: the product fields of Selling plus the shop, price, quantity and rent choice.
 * localId is unique per instance and serves as the list's stable id.
 */
public class Cart extends Selling {

    /**
     * Separate from Address's counter, so a Cart and an Address may share a localId value; ids are
     * unique only among carts.
     */
    private static final AtomicLong LOCAL_ID = new AtomicLong();

    private final long localId = LOCAL_ID.incrementAndGet();
    private String cartId;
    private String companyId;
    private String companyName;
    /**
     * Amounts default to zero, so arithmetic such as the cart tab's add and subtract works on a
     * new Cart. The string fields stay null until set.
     */
    private BigDecimal cartPrice = BigDecimal.ZERO;
    private BigDecimal cartQty = BigDecimal.ZERO;
    private BigDecimal rentDeposit = BigDecimal.ZERO;
    private boolean rentApply;
    private boolean selected;

    public Cart() {
    }

    protected Cart(Parcel in) {
        // Selling's fields come first, matching the super call in writeToParcel.
        super(in);
        cartId = in.readString();
        companyId = in.readString();
        companyName = in.readString();
        // Amounts travel as their toString text, which new BigDecimal reads back with value and
        // scale intact, so 2.50 stays 2.50.
        cartPrice = new BigDecimal(in.readString());
        cartQty = new BigDecimal(in.readString());
        rentDeposit = new BigDecimal(in.readString());
        rentApply = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cartId);
        dest.writeString(companyId);
        dest.writeString(companyName);
        dest.writeString(cartPrice.toString());
        dest.writeString(cartQty.toString());
        dest.writeString(rentDeposit.toString());
        dest.writeByte((byte) (rentApply ? 1 : 0));
        // selected is parcelled too, so a cart arrives on the other side still ticked.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    public long getLocalId() {
        return localId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public BigDecimal getCartPrice() {
        return cartPrice;
    }

    public void setCartPrice(BigDecimal cartPrice) {
        this.cartPrice = cartPrice;
    }

    public BigDecimal getCartQty() {
        return cartQty;
    }

    public void setCartQty(BigDecimal cartQty) {
        this.cartQty = cartQty;
    }

    public BigDecimal getRentDeposit() {
        return rentDeposit;
    }

    public void setRentDeposit(BigDecimal rentDeposit) {
        this.rentDeposit = rentDeposit;
    }

    public boolean isRentApply() {
        return rentApply;
    }

    public void setRentApply(boolean rentApply) {
        this.rentApply = rentApply;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
