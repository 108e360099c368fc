/*
 * Drives the author browsing flow end to end under Robolectric, against a StandInServer started
 * before each test and stopped after it. The flow goes from the splash screen through the
 * toolbar's authors action to the author grid, then to one author's paged post list, and from
 * there either to a video intent or to the story screen. Each step gets the next activity from
 * AppHost.follow, so the clicks must run in this order. The server's request log proves that the
 * second page was fetched by its URL.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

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
public class AuthorListActivityTest {

    /**
     * The author's posts endpoint without its page number; the test appends "2" to match the
     * request that scrolling sends, so the logged request must hold the author part in this same
     * form for the contains check to pass.
     */
    private static final String AUTHOR_POSTS = "http://api.publisher.example/v3/post/authorposts/key/demo-feed/author/Kiran Das/page/";
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        // Saves a null config before each launch, so the splash screen does not start from a
        // config left by an earlier test.
        AppConfig.save(app, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAuthorsPostsArePagedAndOpen() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        // The action is checked as visible first, because clickMenuItem alone would not show that
        // a user can reach it.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_authors).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_authors);
        AuthorListActivity authors = (AuthorListActivity) AppHost.follow(main);

        GridView grid = authors.gridView;
        String names = AppHost.screenText(grid);
        // Only the first three names and the last are pinned, so authors added in between in the
        // data do not break the check.
        assertTrue(names, names.startsWith("Asha Verma\nKiran Das\nNeha Kapoor\n") && names.endsWith("Demo News Service\n"));
        // Position 1 is the second cell of the grid; clicking it opens that author's posts.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AuthorPostsActivity posts = (AuthorPostsActivity) AppHost.follow(authors);

        // The five posts come in two pages of the server's four; scrolling down loads the second.
        RecyclerView list = posts.recyclerView;
        assertEquals(4, list.getAdapter().getItemCount());
        // Index 3 is the last of the four loaded rows; bringing it into view starts the load, and
        // settle lets the request and the adapter update finish before the count is read.
        list.scrollToPosition(3);
        AppHost.settle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(server.requests().contains("GET " + AUTHOR_POSTS + "2"));
        // Index 4 is the fifth post, the one that page 2 brought.
        assertEquals("Podcast: behind the scenes of the theatre season", CategoryFragmentTest.title(list, 4).getText().toString());

        // A video plays in the YouTube player; a story opens in the story screen.
        CategoryFragmentTest.card(list, 0).performClick();
        // Card 0 is a video post, so it starts an intent carrying the video's watch URL as its
        // data rather than an app screen.
        Intent video = shadowOf(posts).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", video.getDataString());
        CategoryFragmentTest.card(list, 3).performClick();
        StoryDetailActivity story = (StoryDetailActivity) AppHost.follow(posts);
        // The story screen opens on the tapped post: the pager's current item is the index into
        // its posts list.
        assertEquals("Music festival announces its line-up", story.posts.get(story.pager.getCurrentItem()).title);
    }
}
