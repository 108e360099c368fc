// Stand-in for the YoutubeRealmRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors YoutubeRealm implements.
package io.realm;

public interface YoutubeRealmRealmProxyInterface {
    RealmList realmGet$url();
    void realmSet$url(RealmList url);
}
