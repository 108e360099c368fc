package com.ralvotor.whitelabel.EPaper.viewer;

import org.json.JSONArray;

/**
 * One hotspot of a page: a rectangle given as 0-1 fractions of the page (x0,y0)-(x1,y1), its type
 * ("dest", "uri", "youtube-link", "upload_video" or "gallery") and its value (page number, URL,
 * video link) or, for a gallery, its images.
 */
public class PluginLink {
    private String value;
    private String type;
    /**
     * The four corners stay the strings they were set with; nothing here parses them or checks
     * their 0-1 range.
     */
    private String x0;
    private String x1;
    private String y0;
    private String y1;
    private String pageKey;
    private JSONArray images;

    public PluginLink() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX0(String x0) {
        this.x0 = x0;
    }

    public void setX1(String x1) {
        this.x1 = x1;
    }

    public void setY0(String y0) {
        this.y0 = y0;
    }

    public void setY1(String y1) {
        this.y1 = y1;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setImages(JSONArray images) {
        this.images = images;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getX0() {
        return x0;
    }

    public String getX1() {
        return x1;
    }

    public String getY0() {
        return y0;
    }

    public String getY1() {
        return y1;
    }

    /**
     * Returns what setImages stored, so it is null until a gallery's images are set.
     */
    public JSONArray getGalleryData() {
        return images;
    }
}
