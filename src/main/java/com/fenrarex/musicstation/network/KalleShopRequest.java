/*
 * Loads the shops near a location and keeps them in one list owned by the instance. loadLocalShop
 * posts the province, city and coordinates without a token. When the reply has a shopList array,
 * it refills the list through KalleHomeRequest.parseShopList and then tells the listener shop_load
 * succeeded. Otherwise it reports failure and leaves the old list as it was.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;

import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Shop;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shops of the located city. The getter returns one list instance, refilled on every load.
 */
public class KalleShopRequest extends KalleBase {

    /**
     * Final, so the reference handed out by getShopList stays valid, and anyone holding it sees
     * each refill.
     */
    private final List<Shop> shopList = new ArrayList<>();

    public KalleShopRequest(Context context) {
        super(context);
    }

    public List<Shop> getShopList() {
        return shopList;
    }

    public void loadLocalShop(String province, String city, double longitude, double latitude) {
        Kalle.post(CONST.url_shop_load)
                .param("province", province)
                .param("city", city)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.shop_load.ordinal();
                        JSONArray jsonArray = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optJSONArray("shopList") : null;
                        if (jsonArray != null) {
                            // The list is cleared only once a new array has arrived, so a failed
                            // load keeps the previous shops. An empty array leaves the list empty
                            // but still counts as success.
                            shopList.clear();
                            KalleHomeRequest.parseShopList(shopList, jsonArray);
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }
}
