/*
 * Checks how DataManager.getStoryForHome caches the first page of one category. A first call goes
 * to the server, and a second within a minute is answered from the cache. An older cache is
 * delivered and then refreshed from the server. Each load records a label and the first post id in
 * delivered, and the server's request log is counted for PAGE_1.
 */
package com.ralvotor.whitelabel.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralvotor.whitelabel.commonActivites.SplashActivityTest;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * The request line for category 104, page 1, 20 records, as the server logs it; counting it
     * shows how often the network was used.
     */
    private static final String PAGE_1 = "GET http://api.publisher.example/v3/post/posts/key/demo-feed/category/104/page/1/record/20/content/html";
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared across the three loads of the single test, so its order records the whole sequence.
     */
    private final ArrayList<String> delivered = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        AppConfig.save(app, SplashActivityTest.servedConfig());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFirstPageComesFromTheCacheForAMinuteThenFromTheServerAgain() {
        load();
        assertEquals(1, Collections.frequency(server.requests(), PAGE_1));
        assertEquals("network:1003", delivered.get(0));

        load();
        assertEquals(1, Collections.frequency(server.requests(), PAGE_1));
        assertEquals("cache:1003", delivered.get(1));

        // Saved 61 seconds ago: the cache is shown, and the server asked again.
        app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit()
                .putLong("104", System.currentTimeMillis() - 61000).commit();
        load();
        assertEquals(2, Collections.frequency(server.requests(), PAGE_1));
        // The third load adds two entries, the stale cache first and then the network result, so
        // there are four in all.
        assertEquals("[network:1003, cache:1003, cache:1003, network:1003]", delivered.toString());
    }

    private void load() {
        ArrayList<Category> business = new ArrayList<Category>();
        business.add(new Category("104", "Business", "news", "", new ArrayList<Category>(), ""));
        DataManager.getInstance(app).getStoryForHome(true, 1, business, new DataManager.StoryResponseListener() {
            @Override
            public void onResponse(ArrayList<ArrayList<Post>> newsData, int position, boolean isRecordCached) {
                // The label is network: when the listener's isRecordCached flag is true and cache:
                // otherwise, followed by the first post of the first list.
                delivered.add((isRecordCached ? "network:" : "cache:") + newsData.get(0).get(0).postId);
            }
        }, new DataManager.ErrorListener() {
            @Override
            public void onError() {
                delivered.add("error");
            }
        }, null);
        // load returns only after AppHost.settle, and the assertions rely on the listener having
        // run by then.
        AppHost.settle();
    }
}
