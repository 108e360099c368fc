/*
 * Tests the splash screen's config paths. With a live StandInServer it reaches
 * MainActivityNewDesign, with toolbar, drawer and tabs as the served config sets them. With the
 * server stopped it uses a kept config if there is one, or otherwise stays on the splash screen
 * with the network-error toast. Another test keeps a config whose home gains a section without a
 * type and checks that the other sections still show. servedConfig reads the server's own JSON
 * file, so a test can keep that config or edit it.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;

import com.comscore.Tracker;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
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
        // No kept config, so everything shown comes from the server.
        AppConfig.save(RuntimeEnvironment.getApplication(), null);

        Activity home = AppHost.launch(SplashActivity.class, null);

        assertEquals(MainActivityNewDesign.class, home.getClass());
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertEquals(0xFFB71C1C, ((ColorDrawable) toolbar.getBackground()).getColor());
        String text = AppHost.screenText(home.findViewById(R.id.left_drawer_list));
        // The drawer lists Home, World and Business, and no Archive entry.
        assertTrue(text, text.contains("Home") && text.contains("World") && text.contains("Business") && !text.contains("Archive"));
        assertEquals(0xFF212121, ((ColorDrawable) home.findViewById(R.id.left_drawer).getBackground()).getColor());

        // The e-paper home is launched directly to check its tabs.
        Activity epaper = AppHost.launch(HomeActivity.class, null);
        String tabs = AppHost.screenText(epaper.findViewById(R.id.tabs));
        assertTrue(tabs, tabs.startsWith("National Editions\nCity Editions\nMagazines"));
    }

    @Test
    public void keptConfigIsUsedWhenServerIsDown() throws Exception {
        AppConfig.save(RuntimeEnvironment.getApplication(), servedConfig());
        // Stopped after saving, so the kept copy is the only source of config.
        server.stop();

        // A cold start with the kept config: the application, then the launcher; comScore gets one client.
        int clients = Tracker.getConfig().getClients().size();
        // Runs the application's onCreate again to act as a cold start before the launcher
        // activity.
        RuntimeEnvironment.getApplication().onCreate();
        Activity home = AppHost.launch(SplashActivity.class, null);

        assertEquals(MainActivityNewDesign.class, home.getClass());
        assertEquals(clients + 1, Tracker.getConfig().getClients().size());
    }

    @Test
    public void aHomeSectionWithoutItsTypeLeavesTheOtherSectionsShowing() throws Exception {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        Activity main = AppHost.launch(SplashActivity.class, null);
        JSONObject config = new JSONObject(servedConfig());
        // The added section has a design and a value but no type.
        config.getJSONObject("theme").getJSONObject("home").getJSONObject("design").getJSONArray("sections")
                .put(new JSONObject().put("design", "list").put("value", new JSONObject().put("name", "Opinion")));
        AppConfig.save(RuntimeEnvironment.getApplication(), config.toString());

        // The drawer's Home opens the home with that config.
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer_list);
        // Group 0 is the drawer's Home entry; clicking it opens the home, which reads the edited
        // config.
        drawer.performItemClick(drawer.getExpandableListAdapter().getGroupView(0, false, null, drawer), 0, 0);
        Activity home = AppHost.follow(main);

        RecyclerView sections = (RecyclerView) home.findViewById(R.id.itemsRecyclerView);
        // Five rows are expected with the extra section in the config, and Top News still shows
        // its "View All".
        assertEquals(5, sections.getAdapter().getItemCount());
        assertTrue(AppHost.screenText(sections), AppHost.screenText(sections).contains("Top News\nView All"));
    }

    /** The app's config as the stand-in server serves it. */
    public static String servedConfig() throws IOException {
        // Reads the same file the server serves, decoded as UTF-8.
        return new String(Files.readAllBytes(
                new File(StandInServer.defaultDataDir(), "config/com.jansattaepaper.android.json").toPath()), "UTF-8");
    }

    @Test
    public void noNetworkAndNoKeptConfigShowsNetworkError() {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        server.stop();

        Activity screen = AppHost.launch(SplashActivity.class, null);

        // Without any config the app stays on the splash screen and shows the network-error toast.
        assertEquals(SplashActivity.class, screen.getClass());
        assertEquals(AppConfig.networkErrorMessage, ShadowToast.getTextOfLatestToast());
    }
}
