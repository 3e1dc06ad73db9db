/*
 * Builds every request address from one server root and holds the enums whose names or ordinals
 * the screens and requests compare. getMediaUrl turns an upload path into its small, middle or
 * large variant by adding a suffix.
 */
package com.fenrarex.musicstation.model;

import java.net.URI;

/**
 * Server addresses, request urls and the enums shared by the screens and requests.
 */
public class CONST {

    /**
     * Taken from the musicstation.server system property when it is set, otherwise from the
     * default. The trailing slash is needed because each url below is a plain concatenation.
     */
    public static final String SERVER = System.getProperty("musicstation.server", "http://127.0.0.1:18765/");

    public static final String url_user_login = SERVER + "user/login";
    public static final String url_user_info = SERVER + "user/info";
    public static final String url_version_check = SERVER + "app/version";
    public static final String url_home_load = SERVER + "home/load";
    public static final String url_event_live_start = SERVER + "live/start";
    public static final String url_event_live_close = SERVER + "live/close";
    public static final String url_event_live_play = SERVER + "live/play";
    public static final String url_event_live_playback = SERVER + "live/playback";
    public static final String url_shop_load = SERVER + "shop/local";
    public static final String url_address_add = SERVER + "address/add";
    public static final String url_address_load = SERVER + "address/list";
    public static final String url_address_preference = SERVER + "address/preference";
    public static final String url_agreement_open = SERVER + "agreement/open";
    public static final String url_order_create = SERVER + "order/create";
    public static final String url_alipay_create = SERVER + "order/alipay";
    public static final String url_cart_load = SERVER + "cart/list";
    public static final String url_cart_update = SERVER + "cart/update";

    public static final String url_upload = SERVER + "upload/";

    public static final String HlsServer = SERVER + "hls/";
    public static final String RtmpServer = "rtmp://" + URI.create(SERVER).getHost() + "/live/";

    public enum AppName {
        music_station
    }

    public enum ActivityRequestCode {
        login, address_new
    }

    /**
     * Listeners compare requestType against ordinal(), so the position of each constant is its
     * request number; inserting one shifts all that follow.
     */
    public enum HttpRequestType {
        info, login, version_check, home_load, event_live_start, event_live_close, event_live_play,
        event_live_playback, shop_load, address_add, address_load, address_preference, agreement_open,
        order_create, alipay_create, cart_load, cart_update
    }

    public enum UserCountType {
        购物车
    }

    public enum PaymentType {
        在线支付, 货到付款
    }

    public enum OrderState {
        待付款, 已付款, 待发货, 已发货, 已收货, 已结算
    }

    public enum EventLiveType {
        单次, 多次定时
    }

    public enum EventLiveScheduleType {
        每天
    }

    /**
     * Names matched, ignoring case, against a live's state text.
     */
    public enum EntityState {
        开始, 结束
    }

    public static String getSmallMediaUrl(String path) {
        return getMediaUrl(path, "_s");
    }

    public static String getMiddleMediaUrl(String path) {
        return getMediaUrl(path, "_m");
    }

    public static String getLargeMediaUrl(String path) {
        return getMediaUrl(path, "_l");
    }

    /**
     * Inserts the size suffix before the file extension, or appends it when there is none.
     */
    private static String getMediaUrl(String path, String suffix) {
        if (path == null) return null;
        int dot = path.lastIndexOf('.');
        // With no dot, or a dot only in a directory name, the suffix goes at the end: a.b/c with
        // _s becomes a.b/c_s.
        if (dot <= path.lastIndexOf('/')) return path + suffix;
        // Otherwise the suffix goes before the extension: img/p.jpg with _m becomes img/p_m.jpg.
        return path.substring(0, dot) + suffix + path.substring(dot);
    }
}
