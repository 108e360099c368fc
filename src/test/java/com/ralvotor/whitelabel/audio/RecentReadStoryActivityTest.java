/*
 * Robolectric test of the recent-stories screen. It reads two World posts from the feed, going
 * back after each, then opens "Recent Stories" from the drawer and checks that both are listed,
 * the last one read first, and that tapping an entry reopens that post in StoryDetailActivity. Its
 * helpers reach the drawer groups through the adapter and scroll the list before tapping, so the
 * target card is bound.
 */
package com.ralvotor.whitelabel.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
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
public class RecentReadStoryActivityTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        // A null config means nothing is kept, and the app fetches its config from this server.
        AppConfig.save(app, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void twoStoriesReadAreInRecentStoriesTheLastOneFirst() {
        Activity main = fromDrawer(AppHost.launch(SplashActivity.class, null), "World");
        // Reads position 0 and then position 2, so position 2 is the later read.
        main = AppHost.back(tap(main, 0), main);
        main = AppHost.back(tap(main, 2), main);

        Activity recent = fromDrawer(main, "Recent Stories");
        assertEquals(RecentReadStoryActivity.class, recent.getClass());
        RecyclerView list = (RecyclerView) recent.findViewById(R.id.itemsRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The post read last, the one at feed position 2, comes first.
        assertEquals("Ferry service restored between the islands", title(list, 0));
        assertEquals("Leaders agree on a new climate fund at the summit", title(list, 1));

        // Position 1 of the recent list is the first post that was read.
        Activity story = tap(recent, 1);
        assertEquals(StoryDetailActivity.class, story.getClass());
        assertTrue(AppHost.screenText(story).contains("Leaders agree on a new climate fund at the summit\n"));
    }

    /** Taps a top-level entry in the drawer's list (the closed drawer is not drawn). */
    private static Activity fromDrawer(Activity main, String name) {
        // The drawer is closed and not drawn, so each group view is built directly from the
        // adapter and clicked with its group id.
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer_list);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            View group = groups.getGroupView(i, false, null, drawer);
            // Matching the name plus "\n" requires the whole first line to equal the name, so a
            // longer label that begins with it does not match.
            if (AppHost.screenText(group).startsWith(name + "\n")) {
                drawer.performItemClick(group, i, groups.getGroupId(i));
                return AppHost.follow(main);
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    /** Taps the card at this position of the screen's list and returns the screen it opens. */
    private static Activity tap(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.itemsRecyclerView);
        // Scrolling, then settling, binds a view holder for the position; without this,
        // findViewHolderForAdapterPosition can return null for a row off screen.
        list.scrollToPosition(position);
        AppHost.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppHost.follow(screen);
    }

    private static String title(RecyclerView list, int position) {
        // Only works for a position whose holder is bound, that is, one already laid out on
        // screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.featuredCellTitle)).getText().toString();
    }
}
