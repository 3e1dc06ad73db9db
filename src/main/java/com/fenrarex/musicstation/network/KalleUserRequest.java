/*
 * Logs the user in and keeps the user's counters, using POST requests that report to the KalleBase
 * listener. info needs the stored token; on a reply with a countList array, it rebuilds countMap
 * keyed by countType. login sends the credentials; on a reply that carries a token, it stores the
 * token and userId in AppConfig. KalleOrderRequest reads the same stored token.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.CountItem;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login and the user's counters (such as the number of carts), keyed by count type.
 */
public class KalleUserRequest extends KalleBase {

    /**
     * A ConcurrentHashMap, so code may read it while a response refills it. optString never yields
     * null, so every entry gets a non-null key.
     */
    private final Map<String, CountItem> countMap = new ConcurrentHashMap<>();

    public KalleUserRequest(Context context) {
        super(context);
    }

    public Map<String, CountItem> getCountMap() {
        return countMap;
    }

    public void info() {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_user_info).addHeader("token", token)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.info.ordinal();
                        JSONArray jsonArray = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optJSONArray("countList") : null;
                        if (jsonArray != null) {
                            // The map is cleared only after a countList array arrives, so a failed
                            // call keeps the old counts. Between the clear and the puts, readers
                            // may see it partly filled.
                            countMap.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.optJSONObject(i);
                                CountItem item = new CountItem();
                                item.setCountValue(decimal(j, "countValue"));
                                // Entries with the same countType overwrite each other and the
                                // last one wins: values 2 and then 5 for one type leave 5.
                                countMap.put(j.optString("countType"), item);
                            }
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }

    /**
     * On success the token and userId are stored in AppConfig before login is reported.
     */
    public void login(String username, String password) {
        Kalle.post(CONST.url_user_login)
                .param("username", username)
                .param("password", password)
                .perform(new SimpleCallback<JSONObject>(getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        final int type = CONST.HttpRequestType.login.ordinal();
                        // A reply with no token key gives an empty string and falls into the
                        // failure branch, just like a failed response.
                        String token = response.isSucceed() && response.succeed() != null
                                ? response.succeed().optString("token") : "";
                        if (!TextUtils.isEmpty(token)) {
                            // Both values are stored before the listener hears of success, so any
                            // request it starts can already read the token.
                            AppConfig.get().setStringCommit("token", token);
                            AppConfig.get().setStringCommit("userId", response.succeed().optString("userId"));
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(type);
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(type);
                        }
                    }
                });
    }
}
