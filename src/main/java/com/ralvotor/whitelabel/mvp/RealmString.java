/*
 * Wraps one String as a Realm object, so DataManager can store lists of strings, such as author
 * and agency names, as a RealmList.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;

import java.io.Serializable;

public class RealmString extends RealmObject implements RealmStringRealmProxyInterface, Serializable {

    private String val;

    public String getVal() {
        return realmGet$val();
    }

    public void setVal(String val) {
        realmSet$val(val);
    }

    @Override
    public String realmGet$val() {
        return val;
    }

    @Override
    public void realmSet$val(String val) {
        this.val = val;
    }
}
