/*
 * Plain serializable holder for one list row: a title, subtitle, icon, url and key, each a String
 * with its own getter and setter pair. No constructor logic runs, so every field stays null until
 * its setter is called, and no setter checks its value.
 */
package com.ralvotor.whitelabel.entity;

import java.io.Serializable;

public class ListEntry implements Serializable {
    private String title;
    private String subtitle;
    private String icon;
    private String url;

    private String key;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
