package com.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkTypeTest {

    @Test
    public void statesWithoutLinkUse40000CodesAndLinkTypes40100() {
        for (NetworkType type : NetworkType.values()) {
            int range = type.getShortName().equals("none") ? 400 : 401;
            assertEquals(type.name(), range, type.getCode() / 100);
        }
        assertEquals(40001, NetworkType.DISCONNECTED.getCode());
        assertEquals(40101, NetworkType.WIFI.getCode());
        assertEquals("wifi", String.valueOf(NetworkType.WIFI));
    }
}
