/*
 * Holds one story for the Realm database, with its text, images, category, byline and read state,
 * and is also Serializable. Each public getter and setter goes through a realmGet$ or realmSet$
 * accessor instead of touching the field itself. In this class those accessors just read or write
 * the plain fields. A subclass that overrides them, as Realm's generated proxies do for managed
 * objects, changes where the values come from without any change to callers. Fields keep their
 * declared defaults until a setter runs.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.StoryRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The public fields below are the stored values that the realmGet$ and realmSet$ methods at the
 * end of the class read and write. Code that writes these fields directly skips those accessors.
 */
public class StoryRealm extends RealmObject implements StoryRealmRealmProxyInterface, Serializable { public String postId; public String title; public long timestamp; public String categoryId; public String postType; public String body; public String fullImage; public String thumbImage; public String byLine; public String shareUrl; public String city; public String dateString; public String categoryName; public String excerpt;
    public String youTubeUrl;
    public String byLineAndTimeForDetailPage;
    public String byLineAndTimeForCards;
    /**
     * Starts as an empty list, so getAuthorNames on a new object returns an empty list rather than
     * null until a setter replaces it.
     */
    public RealmList<RealmString> authorNames = new RealmList<RealmString>();
    /**
     * Starts as an empty list for the same reason as authorNames, so a fresh object reports no
     * agencies instead of null.
     */
    public RealmList<RealmString> agencyNames = new RealmList<RealmString>();
    public String categoryColor;
    public String categoryType;
    public String audioLink;
    public  String guid;
    public String newsObj ;
    /**
     * Primitive flag that is false on a new object. It is read through isRead() and written
     * through setRead(), not a getIsRead/setIsRead pair.
     */
    public boolean isRead ;


    /**
     * Unlike the two name lists, this has no initializer, so getGalleries returns null until
     * setGalleries is called and callers must check for that.
     */
    public RealmList<GalleryRealm> galleries;




    /**
     * Realm needs a public no-argument constructor to create instances. The empty body leaves
     * every field at its declared default: null strings, 0 timestamp, false isRead, empty name
     * lists and null galleries.
     */
    public StoryRealm(){



    }


    /**
     * This getter and each one after it returns the matching realmGet$ accessor rather than the
     * field, and each setter calls realmSet$, so an overriding proxy sees every access.
     */
    public String getPostId() {
        return realmGet$postId();
    }

    public void setPostId(String postId) {
        realmSet$postId(postId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Returns 0 on an object whose timestamp was never set, because the field is a primitive long.
     */
    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getPostType() {
        return realmGet$postType();
    }

    public void setPostType(String postType) {
        realmSet$postType(postType);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public String getFullImage() {
        return realmGet$fullImage();
    }

    public void setFullImage(String fullImage) {
        realmSet$fullImage(fullImage);
    }

    public String getThumbImage() {
        return realmGet$thumbImage();
    }

    public void setThumbImage(String thumbImage) {
        realmSet$thumbImage(thumbImage);
    }

    public String getByLine() {
        return realmGet$byLine();
    }

    public void setByLine(String byLine) {
        realmSet$byLine(byLine);
    }

    public String getShareUrl() {
        return realmGet$shareUrl();
    }

    public void setShareUrl(String shareUrl) {
        realmSet$shareUrl(shareUrl);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getDateString() {
        return realmGet$dateString();
    }

    public void setDateString(String dateString) {
        realmSet$dateString(dateString);
    }

    public String getCategoryName() {
        return realmGet$categoryName();
    }

    public void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(String categoryId) {
        realmSet$categoryId(categoryId);
    }

    public String getExcerpt() {
        return realmGet$excerpt();
    }

    public void setExcerpt(String excerpt) {
        realmSet$excerpt(excerpt);
    }

    public String getYouTubeUrl() {
        return realmGet$youTubeUrl();
    }

    public void setYouTubeUrl(String youTubeUrl) {
        realmSet$youTubeUrl(youTubeUrl);
    }

    public String getByLineAndTimeForDetailPage() {
        return realmGet$byLineAndTimeForDetailPage();
    }

    public void setByLineAndTimeForDetailPage(String byLineAndTimeForDetailPage) {
        realmSet$byLineAndTimeForDetailPage(byLineAndTimeForDetailPage);
    }

    public String getByLineAndTimeForCards() {
        return realmGet$byLineAndTimeForCards();
    }

    public void setByLineAndTimeForCards(String byLineAndTimeForCards) {
        realmSet$byLineAndTimeForCards(byLineAndTimeForCards);
    }

    /**
     * In this class the accessor returns the same list object held in the field. Adding to the
     * returned list therefore changes this story's authors without calling a setter.
     */
    public RealmList<RealmString> getAuthorNames() {
        return realmGet$authorNames();
    }

    /**
     * Replaces the whole list reference rather than merging entries. Passing null makes later
     * getAuthorNames calls return null instead of the initial empty list.
     */
    public void setAuthorNames(RealmList<RealmString> authorNames) {
        realmSet$authorNames(authorNames);
    }

    /**
     * Behaves like getAuthorNames: the list held in agencyNames is returned, so changes to it show
     * on this object.
     */
    public RealmList<RealmString> getAgencyNames() {
        return realmGet$agencyNames();
    }

    public void setAgencyNames(RealmList<RealmString> agencyNames) {
        realmSet$agencyNames(agencyNames);
    }

    public String getCategoryColor() {
        return realmGet$categoryColor();
    }

    public void setCategoryColor(String categoryColor) {
        realmSet$categoryColor(categoryColor);
    }

    public String getCategoryType() {
        return realmGet$categoryType();
    }

    public void setCategoryType(String categoryType) {
        realmSet$categoryType(categoryType);
    }

    public String getAudioLink() {
        return realmGet$audioLink();
    }

    public void setAudioLink(String audioLink) {
        realmSet$audioLink(audioLink);
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public void setGuid(String guid) {
        realmSet$guid(guid);
    }

    public String getNewsObj() {
        return realmGet$newsObj();
    }

    public void setNewsObj(String newsObj) {
        realmSet$newsObj(newsObj);
    }


    /**
     * Named isRead rather than getIsRead. It reports the value stored by setRead, or false if
     * setRead was never called.
     */
    public boolean isRead() {
        return realmGet$isRead();
    }

    /**
     * Stores the flag through realmSet$isRead, so an overriding proxy records the change as well
     * as the plain field.
     */
    public void setRead(boolean read) {
        realmSet$isRead(read);
    }

    /**
     * Can return null, because galleries has no initial list.
     */
    public RealmList<GalleryRealm> getGalleries() {
        return realmGet$galleries();
    }

    public void setGalleries(RealmList<GalleryRealm> galleries) {
        realmSet$galleries(galleries);
    }

    /**
     * The realmGet$ accessors below satisfy the Realm proxy interface and simply return the field.
     * The list accessors return a raw RealmList, so the element type is only fixed by the typed
     * getters above.
     */
    @Override
    public RealmList realmGet$agencyNames() {
        return agencyNames;
    }

    @Override
    public String realmGet$audioLink() {
        return audioLink;
    }

    @Override
    public RealmList realmGet$authorNames() {
        return authorNames;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public String realmGet$byLine() {
        return byLine;
    }

    @Override
    public String realmGet$byLineAndTimeForCards() {
        return byLineAndTimeForCards;
    }

    @Override
    public String realmGet$byLineAndTimeForDetailPage() {
        return byLineAndTimeForDetailPage;
    }

    @Override
    public String realmGet$categoryColor() {
        return categoryColor;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$categoryName() {
        return categoryName;
    }

    @Override
    public String realmGet$categoryType() {
        return categoryType;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$dateString() {
        return dateString;
    }

    @Override
    public String realmGet$excerpt() {
        return excerpt;
    }

    @Override
    public String realmGet$fullImage() {
        return fullImage;
    }

    /**
     * Returns the galleries field as is, which is null on a new object.
     */
    @Override
    public RealmList realmGet$galleries() {
        return galleries;
    }

    @Override
    public String realmGet$guid() {
        return guid;
    }

    /**
     * Returns the primitive field, which defaults to false.
     */
    @Override
    public boolean realmGet$isRead() {
        return isRead;
    }

    @Override
    public String realmGet$newsObj() {
        return newsObj;
    }

    @Override
    public String realmGet$postId() {
        return postId;
    }

    @Override
    public String realmGet$postType() {
        return postType;
    }

    @Override
    public String realmGet$shareUrl() {
        return shareUrl;
    }

    @Override
    public String realmGet$thumbImage() {
        return thumbImage;
    }

    @Override
    public long realmGet$timestamp() {
        // Returns the primitive field, which defaults to 0.
        return timestamp;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$youTubeUrl() {
        return youTubeUrl;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list appear on this story.
     */
    public void realmSet$agencyNames(RealmList agencyNames) {
        this.agencyNames = agencyNames;
    }

    @Override
    public void realmSet$audioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    /**
     * Same as realmSet$agencyNames: the given reference replaces the initial empty list, and null
     * is stored as given.
     */
    public void realmSet$authorNames(RealmList authorNames) {
        this.authorNames = authorNames;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$byLine(String byLine) {
        this.byLine = byLine;
    }

    @Override
    public void realmSet$byLineAndTimeForCards(String byLineAndTimeForCards) {
        this.byLineAndTimeForCards = byLineAndTimeForCards;
    }

    @Override
    public void realmSet$byLineAndTimeForDetailPage(String byLineAndTimeForDetailPage) {

        this.byLineAndTimeForDetailPage = byLineAndTimeForDetailPage ;
    }

    @Override
    public void realmSet$categoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$categoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$dateString(String dateString) {
        this.dateString = dateString;
    }

    @Override
    public void realmSet$excerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    @Override
    public void realmSet$fullImage(String fullImage) {

        this.fullImage = fullImage ;
    }

    /**
     * Stores the given reference, so null leaves getGalleries returning null.
     */
    public void realmSet$galleries(RealmList galleries) {
        this.galleries = galleries;
    }

    @Override
    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    /**
     * Writes the flag that isRead() and realmGet$isRead() return.
     */
    @Override
    public void realmSet$isRead(boolean isRead) {

        this.isRead = isRead ;
    }

    @Override
    public void realmSet$newsObj(String newsObj) {
        this.newsObj = newsObj ;
    }

    @Override
    public void realmSet$postId(String postId) {
        this.postId = postId ;
    }

    @Override
    public void realmSet$postType(String postType) {
        this.postType = postType ;
    }

    @Override
    public void realmSet$shareUrl(String shareUrl) {
        this.shareUrl = shareUrl ;
    }

    @Override
    public void realmSet$thumbImage(String thumbImage) {
        this.thumbImage = thumbImage ;
    }

    /**
     * Accepts any long, and 0 is indistinguishable from "never set".
     */
    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp ;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title ;

    }

    @Override
    public void realmSet$youTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }
}
