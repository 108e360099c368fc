// Stand-in for Realm's Sort (only native Realm builds are served): the sort order of RealmResults.sort.
package io.realm;

/**
 * Unlike Realm's Sort, this stub has no getValue().
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
