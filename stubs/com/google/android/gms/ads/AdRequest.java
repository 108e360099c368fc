// Stand-in for Google Mobile Ads (not served): an ad request that only records its test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only records test devices, and the stub ad views ignore the request entirely.
 */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> mTestDevices;

    private AdRequest(Builder builder) {
        mTestDevices = Collections.unmodifiableList(new ArrayList<String>(builder.mTestDevices));
    }

    public static final class Builder {
        private final List<String> mTestDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
