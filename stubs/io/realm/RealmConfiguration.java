// Stand-in for Realm's RealmConfiguration (only native Realm builds are served): names the in-memory store a Realm opens.
package io.realm;

import android.content.Context;

/**
 * Which store a {@link Realm} opens. The stand-in keeps every store in memory, one per realm name;
 * {@link Builder#Builder(Context)} gives the default name.
 */
public class RealmConfiguration {
    static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmName;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.realmName = builder.realmName;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    String getRealmName() {
        return realmName;
    }

    /** Nothing is ever migrated in memory; the flag is only kept. */
    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String realmName = DEFAULT_REALM_NAME;
        private boolean deleteRealmIfMigrationNeeded;

        /**
         * This stub only checks the context for null; Realm uses it to place the database file.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
