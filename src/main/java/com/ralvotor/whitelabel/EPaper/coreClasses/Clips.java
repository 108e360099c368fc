/*
 * Carries one clip's fields, all as strings, built either from a JSON object or one by one through
 * setters, and can be passed between Android components as a Parcelable or Serializable. The
 * parcel writer and the private parcel constructor handle the twenty fields in one fixed order,
 * which CREATOR relies on to rebuild a clip. The getters expose a few fields under other names,
 * and getClipId alone converts a value.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One clip (a cut-out region of an edition's page), as sent by the clips API.
 */
public class Clips implements Parcelable, Serializable {
    /**
     * Kept as text; getClipId parses it only when asked, so a bad value fails there, not when the
     * clip is built.
     */
    private String id;
    /**
     * The values x0, y0, x1 and y1 are stored unparsed, as received.
     */
    private String x0;
    private String y0;
    private String x1;
    private String y1;
    private String pageId;
    private String volumeId;
    private String titleId;
    private String titleType;
    private String key;
    private String deleted;
    private String created;
    private String isFeatured;
    private String featuredOn;
    private String pageNum;
    private String titleName;
    private String volumeName;
    private String thumbUrl;
    private String originalUrl;
    private String caption;

    public Clips() {
    }

    /**
     * Reads the same keys as ClipLoader.parseClip; a missing key leaves its field null.
     */
    public Clips(JSONObject json) {
        // optString with a null fallback leaves the field null when the key is absent; a
        // non-string value such as a number is stored in its text form, so an id of 42 becomes
        // "42".
        id = json.optString("id", null);
        x0 = json.optString("x0", null);
        y0 = json.optString("y0", null);
        x1 = json.optString("x1", null);
        y1 = json.optString("y1", null);
        pageId = json.optString("page_id", null);
        volumeId = json.optString("volume_id", null);
        titleId = json.optString("title_id", null);
        titleType = json.optString("title_type", null);
        key = json.optString("key", null);
        deleted = json.optString("deleted", null);
        created = json.optString("created", null);
        isFeatured = json.optString("is_featured", null);
        featuredOn = json.optString("featured_on", null);
        pageNum = json.optString("page_num", null);
        titleName = json.optString("title_name", null);
        volumeName = json.optString("volume_name", null);
        thumbUrl = json.optString("thumb_url", null);
        originalUrl = json.optString("original_url", null);
        caption = json.optString("caption", null);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setX0(String x0) {
        this.x0 = x0;
    }

    public void setY0(String y0) {
        this.y0 = y0;
    }

    public void setX1(String x1) {
        this.x1 = x1;
    }

    public void setY1(String y1) {
        this.y1 = y1;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setFeaturedOn(String featuredOn) {
        this.featuredOn = featuredOn;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The id must be a decimal integer.
     */
    public int getClipId() {
        // Integer.parseInt throws NumberFormatException when id is null or not a plain integer,
        // for example "12a"; "305" gives 305.
        return Integer.parseInt(id);
    }

    /**
     * The full-size clip image.
     */
    public String getImageUrl() {
        return originalUrl;
    }

    /**
     * The publication (title) the clip was cut from.
     */
    public String getTitle() {
        // Returns the same field as getTitleName.
        return titleName;
    }

    /**
     * The edition (volume) the clip was cut from.
     */
    public String getName() {
        // Despite its name this returns the volume name, not the title name.
        return volumeName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getVolumeId() {
        return volumeId;
    }

    /**
     * Creation time, "yyyy-MM-dd kk:mm:ss".
     */
    public String getDate() {
        return created;
    }

    public String getPage() {
        return pageNum;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the private Clips(Parcel) constructor
        // field for field; since all fields are strings, swapping two lines would silently put
        // values into the wrong fields.
        dest.writeString(id);
        dest.writeString(x0);
        dest.writeString(y0);
        dest.writeString(x1);
        dest.writeString(y1);
        dest.writeString(pageId);
        dest.writeString(volumeId);
        dest.writeString(titleId);
        dest.writeString(titleType);
        dest.writeString(key);
        dest.writeString(deleted);
        dest.writeString(created);
        dest.writeString(isFeatured);
        dest.writeString(featuredOn);
        dest.writeString(pageNum);
        dest.writeString(titleName);
        dest.writeString(volumeName);
        dest.writeString(thumbUrl);
        dest.writeString(originalUrl);
        dest.writeString(caption);
    }

    private Clips(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote; writeString and readString keep
        // null fields null.
        id = in.readString();
        x0 = in.readString();
        y0 = in.readString();
        x1 = in.readString();
        y1 = in.readString();
        pageId = in.readString();
        volumeId = in.readString();
        titleId = in.readString();
        titleType = in.readString();
        key = in.readString();
        deleted = in.readString();
        created = in.readString();
        isFeatured = in.readString();
        featuredOn = in.readString();
        pageNum = in.readString();
        titleName = in.readString();
        volumeName = in.readString();
        thumbUrl = in.readString();
        originalUrl = in.readString();
        caption = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild clips from a Parcel, for example when a clip or
     * an array of clips travels in an Intent extra or Bundle.
     */
    public static final Parcelable.Creator<Clips> CREATOR = new Parcelable.Creator<Clips>() {
        @Override
        public Clips createFromParcel(Parcel in) {
            return new Clips(in);
        }

        @Override
        public Clips[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new Clips[size];
        }
    };
}
