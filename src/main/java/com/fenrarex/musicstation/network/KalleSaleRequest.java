/*
 * Fills an existing Selling from a JSON object instead of creating one, so the caller chooses the
 * instance. Strings use optString and are empty when absent. Prices and the rent quantity go
 * through KalleBase.decimal, and the image and accessory lists go through KalleBase.stringList.
 */
package com.fenrarex.musicstation.network;

import com.fenrarex.musicstation.model.Selling;

import org.json.JSONObject;

/**
 * Parses the product fields of a selling, also used for the product part of a cart.
 */
public class KalleSaleRequest {

    public static void parseSelling(Selling selling, JSONObject j) {
        selling.setSellingId(j.optString("sellingId"));
        selling.setProductName(j.optString("productName"));
        selling.setParentId(j.optString("parentId"));
        selling.setParentName(j.optString("parentName"));
        selling.setDescription(j.optString("description"));
        selling.setNormalPrice(KalleBase.decimal(j, "normalPrice"));
        selling.setSpecialPrice(KalleBase.decimal(j, "specialPrice"));
        selling.setRentPrice(KalleBase.decimal(j, "rentPrice"));
        selling.setRentPriceType(j.optString("rentPriceType"));
        selling.setRentQty(KalleBase.decimal(j, "rentQty"));
        // optInt gives 0 when rentFreeDays is absent or is not a number.
        selling.setRentFreeDays(j.optInt("rentFreeDays"));
        selling.setTitleImages(KalleBase.stringList(j.optJSONArray("titleImages")));
        selling.setAccessories(KalleBase.stringList(j.optJSONArray("accessories")));
    }
}
