/*
 * Realm model grouping a post's attachments: a list of GalleryRealm images, one YoutubeRealm and
 * one LinkRealm. Each public getter and setter delegates to its realmGet$/realmSet$ counterpart,
 * which a Realm-managed subclass can override to use stored data.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.PostAttachmentRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class PostAttachmentRealm extends RealmObject implements PostAttachmentRealmRealmProxyInterface {
    /**
     * On an unmanaged instance, the gallery list stays null until setGallery is called.
     */
    private RealmList<GalleryRealm> gallery;
    private YoutubeRealm youtube;
    private LinkRealm link;


    public RealmList<GalleryRealm> getGallery() {
        return realmGet$gallery();
    }

    public void setGallery(RealmList<GalleryRealm> gallery) {
        realmSet$gallery(gallery);
    }

    public YoutubeRealm getYoutube() {
        return realmGet$youtube();
    }

    public void setYoutube(YoutubeRealm youtube) {
        realmSet$youtube(youtube);
    }

    public LinkRealm getLink() {
        return realmGet$link();
    }

    public void setLink(LinkRealm link) {
        realmSet$link(link);
    }

    @Override
    public RealmList<GalleryRealm> realmGet$gallery() {
        return gallery;
    }

    @Override
    public LinkRealm realmGet$link() {
        return link;
    }

    @Override
    public YoutubeRealm realmGet$youtube() {
        return youtube;
    }

    public void realmSet$gallery(RealmList<GalleryRealm> gallery) {
        this.gallery = gallery;
    }

    @Override
    public void realmSet$link(LinkRealm link) {
        this.link = link;
    }

    @Override
    public void realmSet$youtube(YoutubeRealm youtube) {
        this.youtube = youtube;
    }
}
