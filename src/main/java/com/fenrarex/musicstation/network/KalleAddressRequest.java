/*
 * Sends the user's address requests through Kalle with the stored login token in a header. It
 * parses the JSON replies into Address objects and keeps the results in two fields that callers
 * read once the listener reports. Each call returns at once. Its reply arrives later in a
 * SimpleCallback, which first stores the parsed data and then calls the KalleBase listener with
 * the request's HttpRequestType ordinal. add and loadPreference both write preference, so
 * whichever reply arrives last decides what getPreference() returns.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.model.Address;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's addresses: adding one, the list, and the preferred one. After add, getPreference()
 * is the address as saved.
 */
public class KalleAddressRequest extends KalleBase {

    /**
     * The getter returns this same instance, cleared and refilled on every load.
     */
    private final List<Address> addressList = new ArrayList<>();
    /**
     * Null until a reply to add or loadPreference arrives. Those two replies are the only places
     * it is assigned.
     */
    private Address preference;

    public KalleAddressRequest(Context context) {
        super(context);
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public Address getPreference() {
        return preference;
    }

    public void add(Address address) {
        // The token is read from AppConfig under "token" with "" as the default, so a missing
        // token and an empty one are treated the same way.
        final String token = AppConfig.get().getString("token", "");
        // Without a token, nothing is sent and neither onHttpSucceed nor onHttpFailed is called,
        // so a caller waiting on the listener gets no signal.
        if (TextUtils.isEmpty(token)) return;
        // Posts every Address field, addressId and the preference flag included, as separate
        // parameters alongside the token header.
        Kalle.post(CONST.url_address_add).addHeader("token", token)
                .param("addressId", address.getAddressId())
                .param("receiver", address.getReceiver())
                .param("telephone", address.getTelephone())
                .param("province", address.getProvince())
                .param("city", address.getCity())
                .param("county", address.getCounty())
                .param("address", address.getAddress())
                .param("tags", address.getTags())
                .param("preference", address.isPreference())
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        // The listener receives the enum's ordinal, so reordering the
                        // HttpRequestType constants changes the numbers that listeners compare
                        // against.
                        final int type = CONST.HttpRequestType.address_add.ordinal();
                        // Success needs three things: a succeeded response, a non-null body and an
                        // "address" object inside it. A reply missing any one of them is reported
                        // as failed.
                        JSONObject json = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optJSONObject("address") : null;
                        if (json != null) {
                            // The Address passed in is not updated. Only this new copy parsed from
                            // the reply carries the server's values.
                            preference = parseAddress(json);
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    public void load() {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_address_load).addHeader("token", token)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.address_load.ordinal();
                        // addressList changes only when the reply holds an "addressList" array.
                        // Any other reply leaves the previous entries in place.
                        JSONArray jsonArray = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optJSONArray("addressList") : null;
                        if (jsonArray != null) {
                            // Cleared only once a new array is in hand, so a failed load keeps the
                            // old entries. Since the getter hands out this same instance, anyone
                            // holding it sees the new contents.
                            addressList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.optJSONObject(i);
                                addressList.add(parseAddress(j));
                            }
                            // Reported after the list is refilled, so the listener can read
                            // getAddressList() directly.
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * A reply without an address leaves getPreference() null and still reports success.
     */
    public void loadPreference() {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_address_preference).addHeader("token", token)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.address_preference.ordinal();
                        // Only a failed response or an empty body counts as failure here. The
                        // "address" key is optional.
                        if (response.isSucceed() && response.succeed() != null) {
                            JSONObject json = response.succeed().optJSONObject("address");
                            // A reply without "address" sets preference back to null, which clears
                            // any address that an earlier add had stored.
                            preference = json != null ? parseAddress(json) : null;
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * Used by all three replies, so add, load and loadPreference build their Address objects the
     * same way.
     */
    private static Address parseAddress(JSONObject j) {
        Address address = new Address();
        // optString returns "" for a missing key, so absent text fields become empty strings
        // rather than null.
        address.setAddressId(j.optString("addressId"));
        address.setReceiver(j.optString("receiver"));
        address.setTelephone(j.optString("telephone"));
        address.setProvince(j.optString("province"));
        address.setCity(j.optString("city"));
        address.setCounty(j.optString("county"));
        address.setAddress(j.optString("address"));
        address.setTags(j.optString("tags"));
        // optBoolean returns false for a missing key, so an address counts as preferred only when
        // the reply says so.
        address.setPreference(j.optBoolean("preference"));
        return address;
    }
}
