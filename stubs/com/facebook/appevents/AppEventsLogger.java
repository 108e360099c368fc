// Stand-in for the Facebook SDK (app events service, not reachable): activation logs nothing.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
