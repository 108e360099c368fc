package com.ralvotor.whitelabel.awsPush.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Push registration state as the screens see it (shell): no push service is available, so push
 * stays off and unregistered.
 */
public class PushClient {

    private Map<String, PushItem> itemMap = new HashMap<String, PushItem>();
    private boolean pushEnabled;

    public Map<String, PushItem> getItemMap() {
        return itemMap;
    }

    public boolean isPushAvailable() {
        return false;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean isRegistered() {
        return false;
    }
}
