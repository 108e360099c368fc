/*
 * Checks that building a PublisherConfig copies the builder's custom params, so setting "c1" to
 * "changed" afterwards leaves the config's "2".
 */
package com.comscore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseConfigTest {

    @Test
    public void paramsAreCopiedFromTheBuilderAndUpdatesRemoveNullValues() {
        PublisherConfig.Builder builder = new PublisherConfig.Builder();
        builder.customParams.put("c1", "2");
        builder.customParams.put("c3", "home");
        PublisherConfig config = builder.build();
        builder.customParams.put("c1", "changed");

        // An empty update must leave the params as they were.
        config.putCustomParams(Collections.<String, String>emptyMap());
        Map<String, String> update = new HashMap<String, String>();
        update.put("c3", null);
        update.put("c4", "news");
        // The null for "c3" removes that key instead of storing null, and "c4" is added, giving
        // {c1=2, c4=news}.
        config.putCustomParams(update);

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("c1", "2");
        expected.put("c4", "news");
        assertEquals(expected, config.getCustomParams());
    }
}
