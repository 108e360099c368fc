// Stand-in for AWS Mobile Analytics (service not reachable): one manager per app id, with an in-memory event client.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> sInstances =
            new HashMap<String, MobileAnalyticsManager>();

    private final EventClient mEventClient = new EventClient();

    private MobileAnalyticsManager() {
    }

    /**
     * identityPoolId is ignored in this stub; the real manager uses it to get Cognito credentials.
     */
    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId,
                                                                          String identityPoolId)
            throws InitializationException {
        if (context == null || appId == null || appId.length() == 0) {
            throw new InitializationException("A context and an app id are required");
        }
        MobileAnalyticsManager manager = sInstances.get(appId);
        if (manager == null) {
            manager = new MobileAnalyticsManager();
            sInstances.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return mEventClient;
    }
}
