/*
 * Checks that a bookmarked story reaches the favorites list and can still be read with the server
 * stopped, and that a cold start with no network offers the saved articles instead of loading. The
 * first test builds state across two launches: the bookmark is written during the first launch and
 * read back by the second. For that reason the server is stopped only after the online checks, and
 * the second launch reuses the config kept from the first.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
public class BookmarkedPostsActivityTest {

    /**
     * Title of the World category's second card, the one that gets bookmarked; both the online and
     * the offline checks compare against it.
     */
    private static final String SAVED = "Space agency launches a weather satellite";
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
    public void aBookmarkedStoryIsInFavoritesAndOpensOffline() {
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "World");
        CategoryFragmentTest.card(CategoryFragmentTest.list(main), 1).performClick();
        Activity story = AppHost.follow(main);
        shadowOf(story).clickMenuItem(R.id.action_bookmark);
        // Back returns the main activity, so the toolbar's favorites action is clicked on the
        // screen the user would see.
        main = AppHost.back(story, main);

        shadowOf(main).clickMenuItem(R.id.action_favorites);
        Activity favorites = AppHost.follow(main);
        assertEquals(BookmarkedPostsActivity.class, favorites.getClass());
        RecyclerView list = CategoryFragmentTest.list(favorites);
        // Exactly one item, the story bookmarked above, since each Robolectric test starts with a
        // fresh application.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(SAVED, CategoryFragmentTest.title(list, 0).getText().toString());

        // Offline, from the drawer of the app started again with its kept config.
        server.stop();
        // With no server to reach, the drawer's Favorites entry and its story must come from what
        // the first launch stored.
        favorites = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "Favorites");
        list = CategoryFragmentTest.list(favorites);
        assertEquals(SAVED, CategoryFragmentTest.title(list, 0).getText().toString());
        CategoryFragmentTest.card(list, 0).performClick();
        story = AppHost.follow(favorites);
        assertEquals(StoryDetailActivity.class, story.getClass());
        // The trailing newline makes the title match a whole line of screen text rather than the
        // start of a longer one.
        assertTrue(AppHost.screenText(story).contains(SAVED + "\n"));
    }

    @Test
    public void startedOfflineWithNoKeptMenuTheHomeOffersTheSavedArticles() {
        // Clearing the active network info makes the app see no connection before the splash
        // screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = AppHost.launch(SplashActivity.class, null);
        // The loading spinner is hidden and the prompt to go to saved articles is shown instead.
        assertEquals(View.GONE, main.findViewById(R.id.pw_spinner).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_internet_goto_saved_article).getVisibility());
    }
}
