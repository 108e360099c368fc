// Stand-in for the GalleryRealmRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors GalleryRealm implements.
package io.realm;

public interface GalleryRealmRealmProxyInterface {
    String realmGet$caption();
    String realmGet$image_url();
    void realmSet$caption(String caption);
    void realmSet$image_url(String image_url);
}
