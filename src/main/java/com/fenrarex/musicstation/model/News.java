/*
 * Carries one news entry as strings plus a list of picture addresses. Because it is Serializable,
 * the whole object, pictureList included, can be written out and read back through Java
 * serialization.
 */
package com.fenrarex.musicstation.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news entry of the home screen. createTime is in the server's "yyyy-MM-dd HH:mm:ss" form.
 */
public class News implements Serializable {

    /**
     * Fixed serialization version. Changing it makes copies that were serialized earlier fail to
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private String newsId;
    private String title;
    private String summary;
    private String categoryName;
    private String createTime;
    /**
     * Starts as an empty list, so getPictureList() is non-null until setPictureList passes null.
     * The setter stores the given instance as is.
     */
    private List<String> pictureList = new ArrayList<>();

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }
}
