/*
 * Loads the home screen's news, sale, rent and live-event lists from the server, and sends start,
 * close, play and playback actions for one live event. loadHomeData fills four final lists that
 * the getters hand out directly, so callers see them change in place. The four live-event methods
 * pick their event by index into liveList, so that list must already be loaded and the index must
 * still point to the intended entry. Each outcome reaches the listener from getResponseListener as
 * an onHttpSucceed or onHttpFailed call keyed by a CONST.HttpRequestType ordinal. The static
 * parsers turn org.json objects into model entities and are visible to other classes.
 */
package com.fenrarex.musicstation.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.EventLive;
import com.fenrarex.musicstation.model.News;
import com.fenrarex.musicstation.model.Selling;
import com.fenrarex.musicstation.model.Shop;
import com.fenrarex.musicstation.network.util.SimpleCallback;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KalleHomeRequest extends KalleBase {
    private static final String TAG = KalleHomeRequest.class.getSimpleName();

    /**
     * Each list is created once and only ever cleared and refilled, so the reference a getter
     * returns stays valid across reloads.
     */
    private final List<News> newsList = new ArrayList<>();
    public List<News> getNewsList() {
        return newsList;
    }
    private final List<Selling> saleList = new ArrayList<>();
    public List<Selling> getSaleList() {
        return saleList;
    }
    private final List<Selling> rentList = new ArrayList<>();
    public List<Selling> getRentList() {
        return rentList;
    }
    private final List<EventLive> liveList = new ArrayList<>();
    public List<EventLive> getLiveList() {
        return liveList;
    }

    /**
     * Home.
     *
     * @param context 上下文.
     */
    public KalleHomeRequest(Context context) {
        super(context);
    }

    public void loadHomeData() {
        // The home request sends no token header, unlike the live-event actions below.
        Kalle.post(CONST.url_home_load).perform(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(SimpleResponse<JSONObject, String> response) {
                super.onResponse(response);
                // A response counts as success only when Kalle flags it succeeded and the parsed
                // body is non-null; anything else reports home_load failure.
                if (response.isSucceed() && response.succeed() != null) {
                    JSONObject json = response.succeed();
                    final JSONArray jsonArrayNews = json.optJSONArray("newsList");
                    final JSONArray jsonArraySale = json.optJSONArray("saleList");
                    final JSONArray jsonArrayRent = json.optJSONArray("rentList");
                    final JSONArray jsonArrayLive = json.optJSONArray("liveList");
                    // A list is replaced only when its key is present in the response; a missing
                    // array leaves the earlier contents as they were.
                    if (jsonArrayNews != null) {
                        newsList.clear();
                        parseNewsList(newsList, jsonArrayNews);
                    }
                    if (jsonArraySale != null) {
                        // Clearing is required here because parseSellingList only appends; without
                        // it every reload would add duplicates to the old items.
                        saleList.clear();
                        parseSellingList(saleList, jsonArraySale);
                    }
                    if (jsonArrayRent != null) {
                        rentList.clear();
                        parseSellingList(rentList, jsonArrayRent);
                    }
                    if (jsonArrayLive != null) {
                        liveList.clear();
                        parseLiveList(liveList, jsonArrayLive);
                    }
                    // Success is reported even when none of the four arrays was present, since
                    // only the request status is checked.
                    if (getResponseListener() != null) getResponseListener().onHttpSucceed(CONST.HttpRequestType.home_load.ordinal());
                } else {
                    if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.home_load.ordinal());
                }
            }
        });
    }

    public void liveStart(final int position) {
        // An empty or absent stored token makes the method return at once with no request and no
        // listener callback.
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_event_live_start).addHeader("token", token)
                        .param("liveId", liveList.get(position).getLiveId())
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (response.isSucceed() && response.succeed() != null) {
                            // The event object comes back under the "eventLive" key; a succeeded
                            // response without it is still reported as a failure.
                            JSONObject json = response.succeed().optJSONObject("eventLive");
                            if (json != null) {
                                // 更新数据
                                liveList.set(position, parseEventLive(json));
                                // The state is set to EntityState.开始 after parsing, overriding
                                // whatever state the server sent for this event.
                                liveList.get(position).setState(CONST.EntityState.开始.toString());
                                if (getResponseListener() != null) getResponseListener().onHttpSucceed(CONST.HttpRequestType.event_live_start.ordinal(), json);
                            } else {
                                if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_start.ordinal());
                            }
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_start.ordinal());
                        }
                    }
                });
    }

    public void liveClose(final int position) {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_event_live_close).addHeader("token", token)
                        .param("liveId", liveList.get(position).getLiveId())
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        // Close does not read the response body; it only marks the existing entry
                        // with EntityState.結束 rather than re-parsing the event.
                        if (response.isSucceed() && response.succeed() != null) {
                            // 更新数据
                            liveList.get(position).setState(CONST.EntityState.结束.toString());
                            if (getResponseListener() != null) getResponseListener().onHttpSucceed(CONST.HttpRequestType.event_live_close.ordinal());
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_close.ordinal());
                        }
                    }
                });
    }

    public void livePlay(final int position) {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_event_live_play).addHeader("token", token)
                        .param("liveId", liveList.get(position).getLiveId())
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
            @Override
            public void onResponse(SimpleResponse<JSONObject, String> response) {
                super.onResponse(response);
                if (response.isSucceed() && response.succeed() != null) {
                    final JSONObject json = response.succeed().optJSONObject("eventLive");
                    // The list entry is refreshed only when both the event object and a listener
                    // are present; without a listener nothing is updated and no callback fires.
                    if (json != null && getResponseListener() != null) {
                        // 更新数据
                        liveList.set(position, parseEventLive(json));
                        // The raw JSON is passed along with the request type so the listener can
                        // read fields the EventLive model does not keep.
                        getResponseListener().onHttpSucceed(CONST.HttpRequestType.event_live_play.ordinal(), json);
                    } else {
                        if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_play.ordinal());
                    }
                } else {
                    if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_play.ordinal());
                }
            }
        });
    }

    public void livePlayback(final int position) {
        final String token = AppConfig.get().getString("token", "");
        if (TextUtils.isEmpty(token)) return;
        Kalle.post(CONST.url_event_live_playback).addHeader("token", token)
                        .param("liveId", liveList.get(position).getLiveId())
                .perform(new SimpleCallback<JSONObject>(super.getContext()) {
                    @Override
                    public void onResponse(SimpleResponse<JSONObject, String> response) {
                        super.onResponse(response);
                        if (response.isSucceed() && response.succeed() != null) {
                            final JSONObject json = response.succeed().optJSONObject("eventLive");
                            // Same rule as livePlay: the entry at position is replaced and
                            // reported only when a listener is registered.
                            if (json != null && getResponseListener() != null) {
                                // 更新数据
                                liveList.set(position, parseEventLive(json));
                                getResponseListener().onHttpSucceed(CONST.HttpRequestType.event_live_playback.ordinal(), json);
                            } else {
                                if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_playback.ordinal());
                            }
                        } else {
                            if (getResponseListener() != null) getResponseListener().onHttpFailed(CONST.HttpRequestType.event_live_playback.ordinal());
                        }
                    }
                });
    }

    private void parseNewsList(List<News> newsList, JSONArray jsonArrayNews) {
        newsList.clear();
        // Each element is handed to KalleContentRequest.parseNews; optJSONObject yields null for
        // an element that is not an object, and that null is passed on unchanged.
        for (int i = 0; i < jsonArrayNews.length(); i++) {
            newsList.add(KalleContentRequest.parseNews(jsonArrayNews.optJSONObject(i)));
        }
    }

    /**
     * The target list is cleared first, so afterwards it holds exactly one parsed entity per array
     * element, in array order.
     */
    public static void parseLiveList(List<EventLive> liveList, JSONArray jsonArrayLive) {
        liveList.clear();
        for (int i = 0; i < jsonArrayLive.length(); i++) {
            liveList.add(parseEventLive(jsonArrayLive.optJSONObject(i)));
        }
    }

    /**
     * Missing keys fall back to the org.json defaults: optString gives an empty string and
     * optBoolean gives false, so absent flags read as not required.
     */
    public static EventLive parseEventLive(JSONObject j) {
        EventLive entity = new EventLive();
        entity.setLiveId(j.optString("liveId"));
        entity.setLiveName(j.optString("liveName"));
        entity.setDescription(j.optString("description"));
        entity.setTitleImage(j.optString("titleImage"));
        entity.setLiveType(j.optString("liveType"));
        entity.setLiveDay(j.optString("liveDay"));
        entity.setScheduleType(j.optString("scheduleType"));
        // BigDecimal.valueOf uses the double's shortest decimal form, so an expense of 12.5
        // becomes a BigDecimal of 12.5 rather than the exact binary expansion.
        entity.setExpense(BigDecimal.valueOf(j.optDouble("expense")));
        entity.setStartTime(j.optString("startTime"));
        entity.setCloseTime(j.optString("closeTime"));
        entity.setNeedRegister(j.optBoolean("needRegister"));
        entity.setNeedIdentify(j.optBoolean("needIdentify"));
        entity.setNeedApply(j.optBoolean("needApply"));
        entity.setNeedReply(j.optBoolean("needReply"));
        entity.setLastLogId(j.optString("lastLogId"));
        entity.setState(j.optString("state"));
        final JSONObject jHost = j.optJSONObject("host");
        // Host id and name come from the nested "host" object's "userId" and "username" keys; when
        // "host" is absent this method leaves them unset.
        if (jHost != null) {
            entity.setHostId(jHost.optString("userId"));
            entity.setHostName(jHost.optString("username"));
        }
        return entity;
    }

    /**
     * Unlike parseLiveList, this appends to shopList without clearing it, so callers that reuse a
     * list must clear it first.
     */
    static void parseShopList(List<Shop> shopList, JSONArray jsonArrayShop) {
        for (int i = 0; i < jsonArrayShop.length(); i++) {
            final Shop shop = new Shop();
            final JSONObject j = jsonArrayShop.optJSONObject(i);
            shop.setCompanyId(j.optString("companyId"));
            shop.setCompanyName(j.optString("companyName"));
            shop.setShortName(j.optString("shortName"));
            shop.setTelephone(j.optString("telephone"));
            shop.setBusinessType(j.optString("businessType"));
            shop.setAddress(j.optString("address"));
            shop.setProvince(j.optString("province"));
            shop.setCity(j.optString("city"));
            shop.setCounty(j.optString("county"));
            // optDouble returns NaN for an absent or non-numeric coordinate, so a shop without a
            // location carries NaN longitude and latitude.
            shop.setLongitude(j.optDouble("longitude"));
            shop.setLatitude(j.optDouble("latitude"));
            shop.setPictures(j.optString("pictures"));
            shopList.add(shop);
        }
    }

    /**
     * Each Selling is created empty and filled in place by KalleSaleRequest.parseSelling, then
     * appended, so the list must be cleared beforehand for a full replacement.
     */
    private void parseSellingList(List<Selling> saleList, JSONArray jsonArrayList) {
        for (int i = 0; i < jsonArrayList.length(); i++) {
            final JSONObject j = jsonArrayList.optJSONObject(i);
            final Selling selling = new Selling();
            KalleSaleRequest.parseSelling(selling, j);
            saleList.add(selling);
        }
    }
}
