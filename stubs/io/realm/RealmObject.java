// Stand-in for Realm's RealmObject (only native Realm builds are served): the plain base class of the stored model classes.
package io.realm;

/**
 * Base class of the model classes kept in the in-memory {@link Realm} store. It carries no state:
 * the stand-in stores the model objects themselves.
 */
public abstract class RealmObject {
}
