// Stand-in for Realm's RealmQuery (only native Realm builds are served): filters the objects of one class in the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one model class. Conditions are combined with AND and are
 * evaluated when {@link #findAll()} or {@link #findFirst()} runs.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose field equals value (case-sensitive; null matches null). */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Fails early on an unknown field, like Realm does.
        fieldAccessor(clazz, fieldName);
        // The field's type is not checked here. A String given for a non-String field simply never
        // matches, whereas Realm throws.
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** All matching objects, in insertion order. */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<E>();
        for (E object : realm.snapshot(clazz)) {
            if (matches(object)) {
                matches.add(object);
            }
        }
        return new RealmResults<E>(realm, clazz, matches);
    }

    /** The first matching object, or null when none matches. */
    public E findFirst() {
        for (E object : realm.snapshot(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object actual = readField(object, fieldNames.get(i));
            Object expected = values.get(i);
            if (expected == null ? actual != null : !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a model field through its realmGet$field() accessor, or else the field itself.
     */
    static Object readField(Object object, String fieldName) {
        Object accessor = fieldAccessor(object.getClass(), fieldName);
        try {
            if (accessor instanceof Method) {
                return ((Method) accessor).invoke(object);
            }
            return ((Field) accessor).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field '" + fieldName + "'", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Cannot read field '" + fieldName + "'", cause);
        }
    }

    private static Object fieldAccessor(Class<?> clazz, String fieldName) {
        try {
            return clazz.getMethod("realmGet$" + fieldName);
        } catch (NoSuchMethodException ignored) {
            // fall back to the field
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }
}
