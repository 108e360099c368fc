// Stand-in for the PostCategoryRealmRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors PostCategoryRealm implements.
package io.realm;

public interface PostCategoryRealmRealmProxyInterface {
    String realmGet$category_id();
    String realmGet$name();
    void realmSet$category_id(String category_id);
    void realmSet$name(String name);
}
