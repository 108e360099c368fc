/*
 * Opens the e-paper home from the feed's menu and checks its ad slot and its tabs. The slot must
 * hold two AdViews, the e-paper unit first and the feed unit second. The slot must stay hidden
 * while no ad is shown, and the tabs must still fill, so a missing ad does not block the screen.
 */
package com.ralvotor.whitelabel.other.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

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
    public void epaperHomeTriesPrimaryThenFallbackUnitAndKeepsWorkingWithoutAd() {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        Activity feed = AppHost.launch(SplashActivity.class, null);

        shadowOf(feed).clickMenuItem(R.id.action_epaper);
        Activity epaper = AppHost.follow(feed);

        assertEquals(HomeActivity.class, epaper.getClass());
        LinearLayout slot = (LinearLayout) epaper.findViewById(R.id.linearLayout);
        // Exactly two views: the first is taken as the primary unit and the second as its
        // fallback.
        assertEquals(2, slot.getChildCount());
        assertEquals("demo-epaper-banner", ((AdView) slot.getChildAt(0)).getAdUnitId());
        assertEquals("demo-feed-banner", ((AdView) slot.getChildAt(1)).getAdUnitId());
        // GONE means no ad is shown in the slot, yet the tabs below must still load.
        assertEquals(View.GONE, slot.getVisibility());
        String tabs = AppHost.screenText(epaper.findViewById(R.id.tabs));
        // The tabs text is passed as the message, so a failure shows what the tabs held.
        assertTrue(tabs, tabs.startsWith("National Editions"));
    }
}
