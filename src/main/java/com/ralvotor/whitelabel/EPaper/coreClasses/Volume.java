/*
 * Holds the fields of one title/volume entry read from a JSON object, and is Serializable so
 * instances can be passed as a whole. The JSON constructor reads the keys in a fixed order, and
 * the first missing key stops it, with the exception logged. Every field after that key stays
 * null. For example, if "price" is absent, titleId through published are set, but price,
 * volumeDescription, type, description, category, pname and language are null. The collection
 * value is not read from JSON; the loaders assign it through its setter after construction.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.log.Logger;

public class Volume implements Serializable {

    private String collection;
    private String titleId;
    private String name;
    private String volumeId;
    private String volumeName;
    private String coverImage;
    private String price;
    private String published;
    private String type;
    private String language;
    private String category;
    private String description;
    private String volumeDescription;

    private String pname;

    /**
     * Leaves every field null.
     */
    public Volume() {

    }

    public void setCollection(String collection) {
        this.collection = collection;
    }
    public String getCollection() {
        return collection;
    }
    public String getTitleId() {
        return this.titleId;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }
    public String getVolumeId() {
        return this.volumeId;
    }

    public String getVolumeName() {
        return this.volumeName;
    }

    public String getVolumeDescription() {
        return this.volumeDescription;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPublished() {
        return this.published;
    }

    public String getType() {
        return this.type;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Never throws for missing or mistyped keys, so callers may receive a partly filled instance.
     */
    public Volume(JSONObject jobject) {

        try {
            this.titleId = jobject.getString("title_id");
            this.name = jobject.getString("name");
            this.volumeId = jobject.getString("volume_id");
            this.volumeName = jobject.getString("volume_name");
            // The cover image comes from the "coverimage_300" key.
            this.coverImage = jobject.getString("coverimage_300");
            this.published = jobject.getString("published");
            this.price = jobject.getString("price");
            this.volumeDescription = jobject.getString("volume_description");
            this.type = jobject.getString("type");
            this.description = jobject.getString("description");
            this.category = jobject.getString("category");
            this.pname = jobject.getString("pname");
            this.language = jobject.getString("language");

        } catch (Exception e) {
            Logger.log("Category : parseCategoryJson :: Exception==" + e.toString());
        }

    }


}
