package com.fenrarex.musicstation.model;

/**
 * One banner slide: bannerUrl is either an upload path (String) or a drawable id (Integer).
 */
public class BannerData {

    private final Object bannerUrl;
    private final String title;

    public BannerData(Object bannerUrl, String title) {
        this.bannerUrl = bannerUrl;
        this.title = title;
    }

    public Object getBannerUrl() {
        return bannerUrl;
    }

    public String getTitle() {
        return title;
    }
}
