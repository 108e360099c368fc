/*
 * Realm-stored holder for a list of RealmString URLs in a private field. getUrl and setUrl go
 * through the realmGet$ and realmSet$ accessors. The field has no initializer, so getUrl returns
 * null until setUrl runs.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.YoutubeRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class YoutubeRealm extends RealmObject implements YoutubeRealmRealmProxyInterface{
    private RealmList<RealmString> url;

    public RealmList<RealmString> getUrl() {
        return realmGet$url();
    }

    public void setUrl(RealmList<RealmString> url) {
        realmSet$url(url);
    }

    @Override
    public RealmList realmGet$url() {
        return this.url;
    }

    public void realmSet$url(RealmList url) {
        this.url = url ;
    }
}
