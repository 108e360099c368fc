/*
 * Realm model for a post author, holding a name and a type string. The public getters and setters
 * delegate to the realmGet$/realmSet$ methods, which a Realm-managed subclass can override to use
 * stored data.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.PostAuthorRealmRealmProxyInterface;
import io.realm.RealmObject;

public class PostAuthorRealm extends RealmObject implements PostAuthorRealmRealmProxyInterface {
    private String type;
    private String name;

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
