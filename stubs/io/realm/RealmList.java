// Stand-in for Realm's RealmList (only native Realm builds are served): an ArrayList held by a model object.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model object. In the in-memory stand-in it is an ordinary {@link ArrayList}
 * (so it also serializes with its owner).
 */
public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public RealmList() {
        super();
    }
}
