/*
 * Sets Build.SERIAL and then SDK_INT through reflection to check that DeviceSerial.getSerial
 * returns the serial on API 9 and later, and null on API 8.
 */
package com.network.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceSerialTest {

    @Test
    public void serialIsTheBuildSerialFromApi9AndNullBefore() {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN-0042");
        assertEquals("SN-0042", DeviceSerial.getSerial());

        // The serial set above is still in place, so null here can come only from the API level
        // check.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
        assertNull(DeviceSerial.getSerial());
    }
}
