package com.ralvotor.whitelabel.mvp;

import io.realm.ai;
import io.realm.u;
import io.realm.x;

/**
 * Realm record that holds a list of URLs as RealmString entries.
 */
public class YoutubeRealm extends x implements ai{
    /**
     * No initializer, so getUrl() returns null until setUrl is called.
     */
    private u<RealmString> url;

    public u<RealmString> getUrl() {
        return realmGet$url();
    }

    public void setUrl(u<RealmString> url) {
        realmSet$url(url);
    }

    @Override
    public u realmGet$url() {
        return this.url;
    }

    public void realmSet$url(u url) {
        this.url = url ;
    }
}
