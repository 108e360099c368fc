// Stand-in for the PostAuthorRealmRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors PostAuthorRealm implements.
package io.realm;

public interface PostAuthorRealmRealmProxyInterface {
    String realmGet$name();
    String realmGet$type();
    void realmSet$name(String name);
    void realmSet$type(String type);
}
