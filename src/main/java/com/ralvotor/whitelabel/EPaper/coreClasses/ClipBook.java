/*
 * Holds one clip book's fields as plain values set one by one through setters; the class has no
 * getters and no logic, so nothing here reads the values back or checks them.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

/**
 * One clip book, as filled by ClipBookLoader. Only the setters the loader calls.
 */
public class ClipBook {
    private String clipbookId;
    private String name;
    private String slug;
    private String description;
    private String categoryId;
    /**
     * A Boolean object, so it stays null when never set, unlike a primitive boolean.
     */
    private Boolean alreadyAdded;
    /**
     * The clip count is kept as text; nothing here parses it as a number.
     */
    private String totalClips;
    private String categoryName;
    private String latestClipThumbUrl;

    public ClipBook() {
    }

    public void setClipbookId(String clipbookId) {
        this.clipbookId = clipbookId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAlreadyAdded(Boolean alreadyAdded) {
        this.alreadyAdded = alreadyAdded;
    }

    public void setTotalClips(String totalClips) {
        this.totalClips = totalClips;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setLatestClipThumbUrl(String latestClipThumbUrl) {
        this.latestClipThumbUrl = latestClipThumbUrl;
    }
}
