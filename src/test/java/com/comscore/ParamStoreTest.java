/*
 * Checks that params put under one group name merge into a single group, that a null group name
 * adds no group, and that a copy made with the copying constructor changes independently of the
 * original.
 */
package com.comscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParamStoreTest {

    @Test
    public void groupsOfOneNameMergeAndCopiesAreIndependent() {
        ParamStore store = new ParamStore(Collections.singletonMap("ns_site", "demo"));
        store.putParam("page", "name", "home");
        store.putParams("page", Collections.singletonMap("section", "news"));
        // Because of the null group, the count below stays 1 and the page group's name stays
        // "home".
        store.putParam(null, "name", "ignored");

        ParamStore copy = new ParamStore(store);
        // This change must reach only the copy, while the copy still holds the base param ns_site.
        copy.putParam("page", "name", "epaper");

        Map<String, String> page = new HashMap<String, String>();
        page.put("name", "home");
        page.put("section", "news");
        assertEquals(1, store.getGroups().size());
        assertEquals(page, store.getGroupParams("page"));
        assertEquals("epaper", copy.getGroupParams("page").get("name"));
        assertEquals("demo", copy.getParam("ns_site"));
        // An unknown group gives null, not an empty map.
        assertNull(store.getGroupParams("missing"));
    }
}
