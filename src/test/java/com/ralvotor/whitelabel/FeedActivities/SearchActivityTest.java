/*
 * Tests the search screen reached from the toolbar. Typing fills a suggestion card with matching
 * titles, submitting lists results that open the story screen, a blank query sends nothing, and no
 * match shows the empty state. The second test checks that the results list, hidden while
 * suggestions show, comes back when the query is cleared or the suggestion area is tapped. The
 * size and contents of the server's request log show what was and was not sent.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
public class SearchActivityTest {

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
    public void typingSuggestsTitlesAndAResultOpensTheStory() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = (SearchActivity) AppHost.follow(main);

        // An empty query is not sent (the search view submits no blank text): nothing is listed.
        int sent = server.requests().size();
        // The request log's size is taken before the blank submit and must not grow.
        search.searchView.setQuery("", true);
        AppHost.settle();
        assertEquals(sent, server.requests().size());
        // No adapter at all, so no result list was ever built.
        assertEquals(null, search.resultsRecycler.getAdapter());

        // Typing shows the titles of the posts whose title or text holds the word.
        search.searchView.setQuery("metro", false);
        // The query was set with submit false, so only suggestions are made; settle lets them
        // arrive.
        AppHost.settle();
        assertEquals(View.VISIBLE, search.searchCard.getVisibility());
        // The first title holds the word with a capital, so case is ignored; the second title
        // lacks it, so it matched on its text.
        assertEquals("Metro line to the airport opens for commuters\nWeekend traffic advisory for central Delhi\n", AppHost.screenText(search.suggestionList));

        // Submitting with true builds the results list.
        search.searchView.setQuery("metro", true);
        AppHost.settle();
        RecyclerView results = search.resultsRecycler;
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.noResultsView.getVisibility());
        String text = AppHost.screenText(results);
        assertTrue(text, text.contains("Weekend traffic advisory for central Delhi"));

        // Index 1 is the second result; card scrolls it into view if needed.
        CategoryFragmentTest.card(results, 1).performClick();
        StoryDetailActivity story = (StoryDetailActivity) AppHost.follow(search);
        assertEquals("Weekend traffic advisory for central Delhi", story.posts.get(story.pager.getCurrentItem()).title);

        // No match shows the "no article found" state.
        search.searchView.setQuery("cricket", true);
        // The new query is sent on the search activity, which still exists after the story opened
        // from it.
        AppHost.settle();
        assertEquals(View.VISIBLE, search.noResultsView.getVisibility());
        // The same RecyclerView's adapter now holds no items.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void theResultsShowAgainOnceTheSuggestionsAreClearedOrDismissed() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = (SearchActivity) AppHost.follow(main);
        // A submitted search comes first, so there are results to hide and show again.
        search.searchView.setQuery("metro", true);
        AppHost.settle();

        search.searchView.setQuery("delhi", false);
        AppHost.settle();
        assertEquals(View.VISIBLE, search.searchCard.getVisibility());
        // Clearing the text hides the suggestions and shows the results again.
        search.searchView.setQuery("", false);
        AppHost.settle();
        assertEquals(View.VISIBLE, search.resultsRecycler.getVisibility());

        search.searchView.setQuery("delhi", false);
        AppHost.settle();
        // A tap on the suggestion container dismisses the suggestions.
        search.suggestionContainer.performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, search.resultsRecycler.getVisibility());
        // The two results of the earlier submit are still shown, because typing without submitting
        // did not replace them.
        assertEquals(2, search.resultsRecycler.getAdapter().getItemCount());
    }
}
