// Stand-in for the Facebook SDK (sign-in service, not reachable): keeps the application id and does nothing else.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String sApplicationId;

    private FacebookSdk() {
    }

    /**
     * Empty here, unlike the SDK, which sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }
}
