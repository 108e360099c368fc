/*
 * Checks the drawer's Notification Hub entry: it lists the sent notifications with their date and
 * time, and tapping one opens the post it names in the story screen. The test first opens and
 * closes a World story, so that a list has already been read when the hub is used.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.jansattaepaper.android.R;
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
public class NotificationHubActivityTest {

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
    public void theDrawerEntryListsTheSentNotificationsAndATapOpensThePost() {
        // A list has opened a story before: the story screen starts from that list's copy.
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "World");
        CategoryFragmentTest.card(CategoryFragmentTest.list(main), 1).performClick();
        // The story opened from card 1 is closed at once, and main becomes the activity that back
        // returns.
        main = AppHost.back(AppHost.follow(main), main);

        Activity hub = CategoryFragmentTest.openCategory(main, "Notification Hub");
        assertEquals(NotificationHubActivity.class, hub.getClass());

        RecyclerView list = (RecyclerView) hub.findViewById(R.id.rv_notification_hub);
        String text = AppHost.screenText(list);
        // Four notifications in the data; the first shown carries both a date and a time.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(text, text.startsWith("20 May\n09:05 pm\nBreaking news\nMetro line to the airport opens for commuters\n"));
        // One sent without a time shows its date alone.
        assertEquals("18 May\nWeekend edition\nThe weekend edition is out\n", AppHost.screenText(CategoryFragmentTest.card(list, 3)));

        // Taps the second row through its holder, which is already on screen, so no scrolling is
        // needed.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The story screen is the next activity started from the hub.
        StoryDetailActivity story = (StoryDetailActivity) AppHost.follow(hub);
        // Post 1023 is on page 2 of the home feed.
        assertEquals("Startup raises funds for electric scooters", story.posts.get(story.pager.getCurrentItem()).title);
    }
}
