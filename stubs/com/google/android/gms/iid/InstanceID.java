// Stand-in for Google Play services Instance ID (not served): gives each app and sender id a fixed registration token.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // Never blocks or contacts a server, unlike the library.
        return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + authorizedEntity + ":" + scope).getBytes()).toString();
    }
}
