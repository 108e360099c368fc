/*
 * Realm model for one gallery image: an image URL and its caption. The public getters and setters
 * go through the realmGet$/realmSet$ methods, so a Realm-managed subclass can override them to
 * read and write stored data, while an unmanaged instance uses the plain fields.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.GalleryRealmRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class GalleryRealm extends RealmObject implements GalleryRealmRealmProxyInterface, Serializable {
    private String image_url;
    private String caption;

    public GalleryRealm() {

    }

    /**
     * The key becomes image_url and the value becomes the caption, matching how DataManager maps a
     * StringPair.
     */
    public GalleryRealm(String key, String value) {
        this.image_url = key;
        this.caption = value;
    }

    public String getCaption() {
        return realmGet$caption();
    }

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    public String getImage_url() {
        return realmGet$image_url();
    }

    public void setImage_url(String image_url) {
        realmSet$image_url(image_url);
    }

    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public String realmGet$image_url() {
        return image_url;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public void realmSet$image_url(String image_url) {
        this.image_url = image_url;
    }
}
