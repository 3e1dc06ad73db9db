/*
 * Immutable value for one cabinet grid item: name, cabinet, sold and stock counts and a drawable
 * resource id, all fixed by the constructor.
 */
package com.fenrarex.musicstation.model;

/**
 * An item of the home screen's cabinet grid. goodsImage is a drawable id.
 */
public class CabinetGoods {

    private final String goodsName;
    private final String cabinet;
    private final int soldQty;
    private final int stockQty;
    private final int goodsImage;

    /**
     * No checks are made; negative counts or a zero image id are stored as given.
     */
    public CabinetGoods(String goodsName, String cabinet, int soldQty, int stockQty, int goodsImage) {
        this.goodsName = goodsName;
        this.cabinet = cabinet;
        this.soldQty = soldQty;
        this.stockQty = stockQty;
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCabinet() {
        return cabinet;
    }

    public int getSoldQty() {
        return soldQty;
    }

    public int getStockQty() {
        return stockQty;
    }

    public int getGoodsImage() {
        return goodsImage;
    }
}
