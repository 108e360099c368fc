/*
 * Plain holder filled through its setters. postId can be set but has no getter, so only thumbnail
 * and title are read back through methods; the fields are also visible to classes in this package.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

/**
 * One widget story: its id, thumbnail URL and title.
 */
public class JsonModel {
    String postId;
    String thumbnail;
    String title;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
