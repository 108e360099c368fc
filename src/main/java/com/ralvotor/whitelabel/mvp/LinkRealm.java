/*
 * Realm model holding a single URL; geturl and seturl route through the realmGet$/realmSet$
 * accessors like the other Realm models here.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.LinkRealmRealmProxyInterface;
import io.realm.RealmObject;

public class LinkRealm extends RealmObject implements LinkRealmRealmProxyInterface {
    private String url;


    public String geturl() {
        return realmGet$url();
    }

    public void seturl(String url) {
        realmSet$url(url);
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
