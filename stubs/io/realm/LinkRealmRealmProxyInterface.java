// Stand-in for the LinkRealmRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors LinkRealm implements.
package io.realm;

public interface LinkRealmRealmProxyInterface {
    String realmGet$url();
    void realmSet$url(String url);
}
