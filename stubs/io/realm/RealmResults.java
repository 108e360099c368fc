// Stand-in for Realm's RealmResults (only native Realm builds are served): the read-only list a query returns.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The objects a {@link RealmQuery} found, fixed when the query ran (not a live view). It cannot
 * be changed with add/remove; {@link #deleteAllFromRealm()} removes its objects from the store.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * A new result with the same objects ordered by a field with Comparable values (nulls first
     * when ascending); equal values keep their order.
     */
    public RealmResults<E> sort(String fieldName, final Sort sortOrder) {
        final List<Object> keys = new ArrayList<Object>();
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < objects.size(); i++) {
            Object key = RealmQuery.readField(objects.get(i), fieldName);
            if (key != null && !(key instanceof Comparable)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted on");
            }
            keys.add(key);
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(Integer a, Integer b) {
                Object ka = keys.get(a);
                Object kb = keys.get(b);
                int result;
                if (ka == null || kb == null) {
                    result = ka == null ? (kb == null ? 0 : -1) : 1;
                } else {
                    result = ((Comparable) ka).compareTo(kb);
                }
                return sortOrder == Sort.DESCENDING ? -result : result;
            }
        });
        List<E> sorted = new ArrayList<E>();
        for (Integer index : order) {
            sorted.add(objects.get(index));
        }
        return new RealmResults<E>(realm, clazz, sorted);
    }

    /** Removes these objects from the store (inside a transaction) and empties this result. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        realm.remove(clazz, objects);
        objects.clear();
        return true;
    }
}
