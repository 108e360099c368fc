/*
 * Calls the data loaders and HTTP helpers directly, with no screen. It checks four results: a
 * title's issue page, a single issue's detail, the category list, and a raw posted response.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.cache.HttpPoster;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.AppHost;
import standin.StandInServer;

/** The loaders with no screen, called as their public API is: each returns the stand-in's data parsed. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadersReturnTheStandInsParsedData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // The title-volumes URL plus a title id and page number gives one page of six issues,
        // newest at index 0.
        ArrayList<Volume> issues = new VolumeLoader(context, AppConfig.titleVolumesUrl + "31/page/1").getVolumes();
        assertEquals(6, issues.size());
        assertEquals("Sabrang 7 December 2026", issues.get(0).getVolumeName());
        assertEquals("Sabrang 2 November 2026", issues.get(5).getVolumeName());

        // The detail URL plus a volume id, with the extra flag set, yields a list whose first
        // entry is that one issue.
        ArrayList<Volume> detail = new VolumeLoader(context, AppConfig.volumeDetailUrl + "3102", true).getVolumes();
        assertEquals("Sabrang 30 November 2026", detail.get(0).getVolumeName());

        ArrayList<Category> categories = new CategoryLoader(context, "http://api.epaperhost.example/v1/category/list/key/demo-epaper").getCategories();
        assertEquals(3, categories.size());
        // The list has three categories, and the second of them has id 2.
        assertEquals(2, categories.get(1).getId());
        assertEquals("City", categories.get(1).getName());

        // postForm returns the raw body, with the issue under its "data" object. postUrlEncoded
        // with an empty parameter list must return the identical string.
        String posted = HttpPoster.postForm(AppConfig.volumeDetailUrl + "1101", null);
        assertEquals("Delhi 12 December 2026", new Volume(new JSONObject(posted).getJSONObject("data")).getVolumeName());
        assertEquals(posted, HttpPoster.postUrlEncoded(AppConfig.volumeDetailUrl + "1101", new ArrayList<NameValuePair>()));
    }
}
