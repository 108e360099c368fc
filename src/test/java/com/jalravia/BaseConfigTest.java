package com.jalravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BaseConfigTest {

    @Test
    public void paramsAreCopiedFromTheBuilderAndQueuedUpdatesNotifyListeners() throws Exception {
        PublisherConfig.Builder builder = new PublisherConfig.Builder();
        builder.customParams.put("c1", "2");
        builder.customParams.put("c3", "home");
        PublisherConfig config = builder.build();
        builder.customParams.put("c1", "changed");

        final List<Integer> events = new CopyOnWriteArrayList<Integer>();
        final CountDownLatch updated = new CountDownLatch(1);
        config.addListener(code -> {
            events.add(code);
            updated.countDown();
        });
        new TrackerSettings().addClient(config);

        config.putCustomParams(Collections.<String, String>emptyMap());
        Map<String, String> update = new HashMap<String, String>();
        update.put("c3", null);
        update.put("c4", "news");
        config.putCustomParams(update);

        assertTrue(updated.await(5, TimeUnit.SECONDS));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("c1", "2");
        expected.put("c4", "news");
        assertEquals(expected, config.getCustomParams());
        assertEquals(Arrays.asList(20300), events);
    }
}
