package com.fenrarex.musicstation.network;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the request classes: the context the callbacks use and the listener they report to.
 */
public class KalleBase {
    private final Context context;
    private OnHttpResponseListener responseListener;

    public KalleBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public OnHttpResponseListener getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(OnHttpResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * The number under key, read through its text so cents stay exact; zero when missing or not a
     * number.
     */
    static BigDecimal decimal(JSONObject j, String key) {
        try {
            return new BigDecimal(j.optString(key, "0"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The strings of a JSON array, empty when the array is missing.
     */
    static List<String> stringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public interface OnHttpResponseListener {
        void onHttpSucceed(int requestType, JSONObject jsonObject);

        void onHttpSucceed(int requestType, JSONArray jsonArray);

        void onHttpSucceed(int requestType);

        void onHttpSucceed(int requestType, String value);

        void onHttpSucceed(int requestType, int value);

        void onHttpFailed(int requestType);

        void onHttpFailed(int requestType, long value);
    }
}
