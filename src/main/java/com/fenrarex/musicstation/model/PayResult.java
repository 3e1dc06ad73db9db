package com.fenrarex.musicstation.model;

import java.util.Map;

/**
 * The result map of a payment, read from its resultStatus key.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
