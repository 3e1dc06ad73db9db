package com.fenrarex.musicstation.model;

import java.math.BigDecimal;

/**
 * One of the user's counters, such as the number of carts.
 */
public class CountItem {

    private BigDecimal countValue = BigDecimal.ZERO;

    public BigDecimal getCountValue() {
        return countValue;
    }

    public void setCountValue(BigDecimal countValue) {
        this.countValue = countValue;
    }
}
