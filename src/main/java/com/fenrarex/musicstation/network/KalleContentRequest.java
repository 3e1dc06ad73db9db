/*
 * Builds a News model from one JSON news entry; each string field is read with optString, so a
 * missing key gives an empty string, and the picture list comes from KalleBase.stringList.
 */
package com.fenrarex.musicstation.network;

import com.fenrarex.musicstation.model.News;

import org.json.JSONObject;

/**
 * Parses news entries.
 */
public class KalleContentRequest {

    public static News parseNews(JSONObject j) {
        News news = new News();
        news.setNewsId(j.optString("newsId"));
        news.setTitle(j.optString("title"));
        news.setSummary(j.optString("summary"));
        news.setCategoryName(j.optString("categoryName"));
        news.setCreateTime(j.optString("createTime"));
        news.setPictureList(KalleBase.stringList(j.optJSONArray("pictureList")));
        return news;
    }
}
