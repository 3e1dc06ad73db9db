/*
 * Holds a product's identity, its sale and rent prices, and its image and accessory lists, and
 * moves them between Android components as a Parcelable. The parcel constructor and writeToParcel
 * must agree on field order and type: five strings, three decimals as text, the rent price type,
 * the rent quantity as text, one int and two string lists. buildAccessoryDescription turns the
 * accessory list into a single display line.
 */
package com.fenrarex.musicstation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A product on sale or for rent. Amounts are parcelled as strings so their scale is kept.
 */
public class Selling implements Parcelable {

    private String sellingId;
    private String productName;
    private String parentId;
    private String parentName;
    private String description;
    /**
     * All four decimal fields start at zero so that writeToParcel can call toString on them even
     * if no setter has run.
     */
    private BigDecimal normalPrice = BigDecimal.ZERO;
    private BigDecimal specialPrice = BigDecimal.ZERO;
    private BigDecimal rentPrice = BigDecimal.ZERO;
    private String rentPriceType;
    private BigDecimal rentQty = BigDecimal.ZERO;
    /**
     * A plain int, so it is written with writeInt rather than as text, and it reads as 0 when
     * unset.
     */
    private int rentFreeDays;
    /**
     * Both lists start empty. The parcel constructor fills these existing instances rather than
     * assigning new ones.
     */
    private List<String> titleImages = new ArrayList<>();
    private List<String> accessories = new ArrayList<>();

    public Selling() {
    }

    /**
     * Each read must mirror the matching write in writeToParcel, position for position. Adding a
     * field means adding it at the same place on both sides.
     */
    protected Selling(Parcel in) {
        sellingId = in.readString();
        productName = in.readString();
        parentId = in.readString();
        parentName = in.readString();
        description = in.readString();
        // new BigDecimal throws on null or non-numeric text. This read only works because the
        // matching write always emits toString of a non-null BigDecimal.
        normalPrice = new BigDecimal(in.readString());
        specialPrice = new BigDecimal(in.readString());
        rentPrice = new BigDecimal(in.readString());
        rentPriceType = in.readString();
        rentQty = new BigDecimal(in.readString());
        rentFreeDays = in.readInt();
        // readStringList fills the list it is given instead of returning one, so the list must
        // already exist. Field initializers run before this constructor body, which guarantees
        // that.
        in.readStringList(titleImages);
        in.readStringList(accessories);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sellingId);
        dest.writeString(productName);
        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeString(description);
        dest.writeString(normalPrice.toString());
        dest.writeString(specialPrice.toString());
        dest.writeString(rentPrice.toString());
        dest.writeString(rentPriceType);
        dest.writeString(rentQty.toString());
        // Sits between the rent quantity and the title images, matching where readInt comes in the
        // parcel constructor.
        dest.writeInt(rentFreeDays);
        dest.writeStringList(titleImages);
        dest.writeStringList(accessories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Selling> CREATOR = new Creator<Selling>() {
        @Override
        public Selling createFromParcel(Parcel in) {
            return new Selling(in);
        }

        @Override
        public Selling[] newArray(int size) {
            return new Selling[size];
        }
    };

    /**
     * The accessories joined with "，", or "" when there are none.
     */
    public String buildAccessoryDescription() {
        // The null check matters because setAccessories can store null, and String.join would
        // throw on a null list.
        if (accessories == null || accessories.isEmpty()) return "";
        // Uses the full-width comma as separator. For example, a list of "case" and "strap" gives
        // "case，strap", while a single item comes back unchanged with no separator.
        return String.join("，", accessories);
    }

    public String getSellingId() {
        return sellingId;
    }

    public void setSellingId(String sellingId) {
        this.sellingId = sellingId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(BigDecimal normalPrice) {
        this.normalPrice = normalPrice;
    }

    public BigDecimal getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(BigDecimal specialPrice) {
        this.specialPrice = specialPrice;
    }

    public BigDecimal getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(BigDecimal rentPrice) {
        this.rentPrice = rentPrice;
    }

    public String getRentPriceType() {
        return rentPriceType;
    }

    public void setRentPriceType(String rentPriceType) {
        this.rentPriceType = rentPriceType;
    }

    public BigDecimal getRentQty() {
        return rentQty;
    }

    public void setRentQty(BigDecimal rentQty) {
        this.rentQty = rentQty;
    }

    public int getRentFreeDays() {
        return rentFreeDays;
    }

    public void setRentFreeDays(int rentFreeDays) {
        this.rentFreeDays = rentFreeDays;
    }

    public List<String> getTitleImages() {
        return titleImages;
    }

    public void setTitleImages(List<String> titleImages) {
        this.titleImages = titleImages;
    }

    public List<String> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<String> accessories) {
        this.accessories = accessories;
    }
}
