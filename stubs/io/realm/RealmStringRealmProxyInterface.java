// Stand-in for the RealmStringRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors RealmString implements.
package io.realm;

public interface RealmStringRealmProxyInterface {
    String realmGet$val();
    void realmSet$val(String val);
}
