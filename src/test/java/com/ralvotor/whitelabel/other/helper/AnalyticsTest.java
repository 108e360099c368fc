/*
 * Launches the feed home with no saved config and reads what was recorded through the app's
 * analytics manager. Each event becomes one string: its type, then the screen attribute or,
 * without one, category/action/label. The test expects a Home Page screen view and a failed Google
 * ad event labelled with the feed activity's class name.
 */
package com.ralvotor.whitelabel.other.helper;

import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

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
    public void feedHomeRecordsItsScreenAndAdEventsThroughAmazonAnalytics() {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);

        AppHost.launch(SplashActivity.class, null);

        List<String> names = new ArrayList<String>();
        // getRecordedEvents returns a copy of the client's list, oldest first.
        for (AnalyticsEvent e : WhitelabelApplication.analyticsManager.getEventClient().getRecordedEvents()) {
            // An absent attribute gives null, so an event with none of the three reads as
            // null/null/null.
            names.add(e.getEventType() + " " + (e.getAttribute("screen") != null ? e.getAttribute("screen")
                    : e.getAttribute("category") + "/" + e.getAttribute("action") + "/" + e.getAttribute("label")));
        }
        assertTrue(names.toString(), names.contains("screen_view Home Page"));
        assertTrue(names.toString(), names.contains("event Ads-Google/failed/com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign"));
    }
}
