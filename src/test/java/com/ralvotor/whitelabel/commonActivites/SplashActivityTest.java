package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;

import com.jalravia.Tracker;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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
    public void launcherOpensFeedHomeWithServerConfigAndMenu() {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);

        Activity home = AppHost.launch(SplashActivity.class, null);

        assertEquals(MainActivityNewDesign.class, home.getClass());
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertEquals(0xFFB71C1C, ((ColorDrawable) toolbar.getBackground()).getColor());
        String text = AppHost.screenText(home.findViewById(R.id.left_drawer_list));
        assertTrue(text, text.contains("Home") && text.contains("World") && text.contains("Business") && !text.contains("Archive"));
        assertEquals(0xFF212121, ((ColorDrawable) home.findViewById(R.id.left_drawer).getBackground()).getColor());

        Activity epaper = AppHost.launch(HomeActivity.class, null);
        String tabs = AppHost.screenText(epaper.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.startsWith("National Editions\nCity Editions\nMagazines"));
    }

    @Test
    public void keptConfigIsUsedWhenServerIsDown() throws Exception {
        AppConfig.save(RuntimeEnvironment.getApplication(), new String(Files.readAllBytes(
                new File(StandInServer.defaultDataDir(), "config/com.jansattaepaper.android.json").toPath()), "UTF-8"));
        server.stop();

        // A cold start with the kept config: the application, then the launcher; comScore gets one client.
        int clients = Tracker.getConfig().getClients().size();
        RuntimeEnvironment.getApplication().onCreate();
        Activity home = AppHost.launch(SplashActivity.class, null);

        assertEquals(MainActivityNewDesign.class, home.getClass());
        assertEquals(clients + 1, Tracker.getConfig().getClients().size());
    }

    @Test
    public void noNetworkAndNoKeptConfigShowsNetworkError() {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        server.stop();

        Activity screen = AppHost.launch(SplashActivity.class, null);

        assertEquals(SplashActivity.class, screen.getClass());
        assertEquals(AppConfig.networkErrorMessage, ShadowToast.getTextOfLatestToast());
    }
}
