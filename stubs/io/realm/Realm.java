// Stand-in for Realm (only native builds are served): a small in-memory object store.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory replacement for a Realm database. There is one process-wide store per configuration
 * (realm name): a map from model class to the list of objects stored for it, in insertion order.
 * Every {@link Realm} instance of a configuration sees the same store. Objects are stored as they
 * are given (no copies, no primary keys); writes must happen inside a transaction, as with Realm.
 */
public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES =
            new HashMap<String, Map<Class<?>, List<RealmObject>>>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;
    /** Contents at beginTransaction, put back if an executeTransaction body throws. */
    private Map<Class<?>, List<RealmObject>> transactionSnapshot;

    /** A block of writes run by {@link #executeTransaction(Transaction)}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> existing = STORES.get(configuration.getRealmName());
            if (existing == null) {
                existing = new LinkedHashMap<Class<?>, List<RealmObject>>();
                STORES.put(configuration.getRealmName(), existing);
            }
            this.store = existing;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORES) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (STORES) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        // This stub hands out a new instance on each call, needs no close and has no thread check,
        // unlike Realm, whose instances are tied to the thread that opened them.
        return new Realm(configuration);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        synchronized (store) {
            Map<Class<?>, List<RealmObject>> snapshot = new LinkedHashMap<Class<?>, List<RealmObject>>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : store.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<RealmObject>(entry.getValue()));
            }
            transactionSnapshot = snapshot;
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        transactionSnapshot = null;
    }

    /** Runs the body between begin and commit; if it throws, the store is put back and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            rollback();
            throw e;
        } catch (Error e) {
            rollback();
            throw e;
        }
        commitTransaction();
    }

    private void rollback() {
        synchronized (store) {
            if (transactionSnapshot != null) {
                // Only the set of stored objects is put back. Field changes made in the body to
                // stored objects stay, unlike Realm, which undoes them.
                store.clear();
                store.putAll(transactionSnapshot);
            }
        }
        inTransaction = false;
        transactionSnapshot = null;
    }

    /** Removes every stored object of every class. */
    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            store.clear();
        }
    }

    /** Stores the given objects (themselves, in order) and returns them. */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> result = new ArrayList<E>();
        if (objects == null) {
            return result;
        }
        synchronized (store) {
            for (E object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                // Unlike Realm, which stores managed copies, the stored object is the one passed
                // in, so later changes to it show up in the store.
                table(object.getClass()).add(object);
                result.add(object);
            }
        }
        return result;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The objects stored for exactly this class, in insertion order (a copy). */
    <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        synchronized (store) {
            List<RealmObject> stored = store.get(clazz);
            List<E> result = new ArrayList<E>();
            if (stored != null) {
                for (RealmObject object : stored) {
                    result.add(clazz.cast(object));
                }
            }
            return result;
        }
    }

    /** Removes these objects (compared by identity) from the store. */
    void remove(Class<?> clazz, List<? extends RealmObject> objects) {
        synchronized (store) {
            List<RealmObject> stored = store.get(clazz);
            if (stored == null) {
                return;
            }
            for (RealmObject object : objects) {
                for (int i = 0; i < stored.size(); i++) {
                    if (stored.get(i) == object) {
                        stored.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> stored = store.get(clazz);
        if (stored == null) {
            stored = new ArrayList<RealmObject>();
            store.put(clazz, stored);
        }
        return stored;
    }
}
