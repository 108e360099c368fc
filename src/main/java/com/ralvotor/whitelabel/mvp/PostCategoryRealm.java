/*
 * Realm model pairing a category id with its name. It is Serializable, so an unmanaged copy can be
 * passed where Java serialization is used. The getters and setters delegate to the
 * realmGet$/realmSet$ methods, which a Realm-managed subclass can override.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.PostCategoryRealmRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class PostCategoryRealm extends RealmObject implements PostCategoryRealmRealmProxyInterface, Serializable {

    private String category_id;
    private String name;

    public String getCategory_id() {
        return realmGet$category_id();
    }

    public void setCategory_id(String category_id) {
        realmSet$category_id(category_id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$category_id() {
        return category_id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$category_id(String category_id) {
        this.category_id = category_id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
