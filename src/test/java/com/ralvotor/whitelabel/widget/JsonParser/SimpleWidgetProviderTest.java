/*
 * Checks the home screen widget against the StandInServer feed. The first test covers the story
 * shown first, a system update that fetches the feed again, the sync button that steps to the next
 * story, and the tap that opens StoryDetailActivity. The second test saves a config with another
 * feed key and follows a story without a date or YouTube entry to its byline and video. The
 * widget's text is read from its desc view, and settle runs after each action before reading.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.commonActivites.SplashActivityTest;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetProviderTest {

    // The first two stories of the widget's category (101) in the stand-in feed; the first has no thumbnail.
    private static final String FIRST = "Metro line to the airport opens for commuters";
    private static final String SECOND = "Leaders agree on a new climate fund at the summit";
    /**
     * The logged request for category 101, page 1, 10 records; the GET prefix is added when it is
     * counted.
     */
    private static final String FEED = "http://api.publisher.example/v3/post/posts/key/demo-feed/category/101/page/1/record/10/content/html";

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void widgetShowsAStoryStepsToTheNextAndOpensIt() throws Exception {
        AppConfig.save(app, null);
        AppHost.launch(SplashActivity.class, null);
        // Launching the splash is expected to leave the widget provider component enabled in the
        // package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SimpleWidgetProvider.class)));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget makes a widget of the given layout and calls the provider's onUpdate for
        // it. settle lets its feed fetch finish before the text is read.
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        AppHost.settle();
        assertEquals(FIRST, text(widgets, id));

        onlyThisWidgetReceives();
        // The system's periodic update fetches the cached feed again.
        int fetches = Collections.frequency(server.requests(), "GET " + FEED);
        // The update broadcast is sent explicitly to SimpleWidgetProvider and names only this
        // widget's id.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, SimpleWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        AppHost.settle();
        assertEquals(fetches + 1, Collections.frequency(server.requests(), "GET " + FEED));
        // The text stays on the first story: an update fetches the feed again but does not step to
        // the next story.
        assertEquals(FIRST, text(widgets, id));

        // The sync button steps from the first story to the second.
        widgets.getViewFor(id).findViewById(R.id.sync_button).performClick();
        AppHost.settle();
        assertEquals(SECOND, text(widgets, id));

        widgets.getViewFor(id).findViewById(R.id.rr).performClick();
        AppHost.settle();
        // The tap starts the activity from the application context, so it is recorded on the app's
        // shadow rather than on an activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), next.getComponent().getClassName());
        // Launching with that intent shows whether its extras carry the same story, whose title
        // must appear on screen.
        Activity story = AppHost.launch(StoryDetailActivity.class, next);
        assertTrue(AppHost.screenText(story), AppHost.screenText(story).contains(SECOND));
    }

    @Test
    public void aStoryWithoutADateOrYouTubeEntryKeepsItsBylineAndVideo() throws Exception {
        JSONObject config = new JSONObject(SplashActivityTest.servedConfig());
        // Only feedKey changes, to odd-feed, so the server answers with a feed whose first story
        // has no date or YouTube entry.
        AppConfig.save(app, config.put("feedKey", "odd-feed").toString());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        AppHost.settle();
        assertEquals("Final highlights from the stadium", text(widgets, id));

        onlyThisWidgetReceives();
        widgets.getViewFor(id).findViewById(R.id.rr).performClick();
        AppHost.settle();
        Activity story = AppHost.launch(StoryDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // The byline, with author and place joined by a bar, must still show without a date.
        assertTrue(AppHost.screenText(story), AppHost.screenText(story).contains("By Asha Verma | New Delhi"));
        story.findViewById(R.id.storyMedia).performClick();
        // Tapping the media view starts a player with the uploaded file's URL under video_url.
        assertEquals("http://cache.pages.example/video/cup-final.mp4", shadowOf(story).getNextStartedActivity().getStringExtra("video_url"));
    }

    /**
     * Robolectric also hands an explicit broadcast to every other receiver whose filter matches;
     * the system gives it to the named one only, so the other widget's receiver is taken out.
     */
    private void onlyThisWidgetReceives() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Keeps every SimpleWidgetProvider receiver and unregisters all other
            // AppWidgetProvider receivers; receivers of other kinds are left alone.
            if (w.broadcastReceiver instanceof AppWidgetProvider && !(w.broadcastReceiver instanceof SimpleWidgetProvider)) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
    }

    private static String text(ShadowAppWidgetManager widgets, int id) {
        // desc is the view in widget_layout that holds the story title.
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.desc)).getText().toString();
    }
}
