/*
 * Drives the app from the splash screen to two WebViewActivity pages and checks the title and URL
 * of each. Each test gets its own StandInServer, and AppHost is pointed at it before any launch.
 * The comments case goes from a World drawer group to its first story and then to the story's
 * comments menu item. The live TV case saves an edited config and then clicks main's menu.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        AppConfig.save(app, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aStorysCommentsAndALiveTvWebLinkOpenInTheWebView() throws Exception {
        Activity main = AppHost.launch(SplashActivity.class, null);
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer_list);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        // Every group is checked, not only the first match. The trailing newline makes only a
        // group whose first text is exactly World match, since screenText ends each text with a
        // newline.
        for (int i = 0; i < groups.getGroupCount(); i++) {
            View group = groups.getGroupView(i, false, null, drawer);
            if (AppHost.screenText(group).startsWith("World\n")) {
                drawer.performItemClick(group, i, groups.getGroupId(i));
            }
        }
        RecyclerView list = (RecyclerView) AppHost.follow(main).findViewById(R.id.itemsRecyclerView);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list must already be bound here.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity story = AppHost.follow(main);

        // Comments: the story's comment page, its link and title encoded as query values.
        shadowOf(story).clickMenuItem(R.id.action_comments);
        WebViewActivity comments = (WebViewActivity) AppHost.follow(story);
        assertEquals("Comments", comments.getSupportActionBar().getTitle().toString());
        // The story link is percent-encoded as the uri value and the title has its spaces as %20.
        // 1002 is the story in the first row clicked above.
        assertEquals("http://vuukle.com/rating.aspx?uri=https%3A%2F%2Fwww.newsreader.example%2Fstory%2F1002&id=demo-comments"
                        + "&bizUniqueId=1002&d=0&h=Leaders%20agree%20on%20a%20new%20climate%20fund%20at%20the%20summit",
                shadowOf((WebView) comments.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A page by its url: live TV given as a web link.
        JSONObject config = new JSONObject(SplashActivityTest.servedConfig());
        // Only the live_tv entry of the served config is changed, to type weblink with a url. The
        // menu then opens that url in the web view rather than the YouTube player that
        // VideoPlayActivityTest expects.
        config.getJSONObject("settings").getJSONObject("cms_features").put("live_tv",
                new JSONObject().put("s", 1).put("type", "weblink").put("url", "https://www.newsreader.example/live-tv"));
        AppConfig.save(app, config.toString());
        // The click goes to main, the first activity, and the test expects it to pick up the
        // config saved just above without a relaunch.
        shadowOf(main).clickMenuItem(R.id.action_live_tv);
        WebViewActivity page = (WebViewActivity) AppHost.follow(main);
        // A weblink page takes the app name as its title rather than a fixed label such as
        // Comments.
        assertEquals(app.getString(R.string.app_name), page.getSupportActionBar().getTitle().toString());
        assertEquals("https://www.newsreader.example/live-tv", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
