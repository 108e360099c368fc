/*
 * Covers the e-paper home and holds the navigation helpers the other screen tests build on.
 * openEpaperHome starts from the splash screen with a saved config and picks the E-Paper menu
 * action. withText and tab find views by visible text and by tab title, so tests tap what a reader
 * would see. One test checks the collections' tabs, opening a title's latest issue from its cover
 * and its details from its name. The other checks that search is offered and that a submitted
 * query opens the matching title.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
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
public class HomeActivityTest {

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

    /** The e-paper home, reached from the launcher through the feed home's E-Paper action. */
    public static HomeActivity openEpaperHome() {
        // Callers must have given AppHost a server first, as each test's setup does; the cast
        // fails if the action opens any other screen.
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        Activity feed = AppHost.launch(SplashActivity.class, null);
        shadowOf(feed).clickMenuItem(R.id.action_epaper);
        return (HomeActivity) AppHost.follow(feed);
    }

    /** The view under root that shows exactly this text. */
    public static View withText(View root, String text) {
        // contentEquals compares characters, so styled text with the same characters still
        // matches, while a prefix or a longer text does not.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first with children in order, so the first match in layout order
        // wins. The instanceof check in the loop makes a leaf view skip it and return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page of the tab with this title (the pager shows it and its neighbours). */
    public static View tab(HomeActivity home, String title) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only fragments the manager currently holds are searched, so a tab not yet created
            // gives null and the caller's next call on it fails.
            if (fragment instanceof PublicationFragment && title.equals(((PublicationFragment) fragment).section.getTitle())) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void tabsShowEachCollectionsTitlesAndOpenLatestIssueOrDetails() {
        HomeActivity home = openEpaperHome();

        // Moving to position 1 and settling comes before the lookups. After it, both the City
        // Editions and National Editions pages must be found.
        home.pager.setCurrentItem(1);
        AppHost.settle();
        View cityTab = tab(home, "City Editions");
        String cities = AppHost.screenText(cityTab);
        // Titles read name then latest date. The Rajasthan and Bihar lines come before their
        // cities, and the check relies on this order.
        assertTrue(cities, cities.startsWith("Chandigarh City\nDec 11, 2026\nMumbai City\nDec 11, 2026\nRajasthan\nJaipur City\n"));
        assertTrue(cities, cities.contains("Bihar\nPatna City\nDec 11, 2026\nGaya City\n"));
        String national = AppHost.screenText(tab(home, "National Editions"));
        assertTrue(national, national.contains("Daily Delhi") && national.contains("Daily Raipur") && !national.contains("Mumbai"));

        View chandigarh = withText(cityTab, "Chandigarh City");
        ((View) chandigarh.getParent()).findViewById(R.id.iv_latest_vol_image).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("2101", ((ReadHistoryEntry) viewer.getSerializableExtra("document")).getDocumentId());

        // Tapping the name instead opens the title's details, passing its id and the tab title as
        // pageTitle.
        withText(cityTab, "Jaipur City").performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(TitleDescriptionActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("24", details.getStringExtra("title_id"));
        assertEquals("City Editions", details.getStringExtra("pageTitle"));
    }

    @Test
    public void searchShowsForMoreThanTwelveTitlesAndOpensTheMatch() {
        HomeActivity home = openEpaperHome();
        // The search item must be visible here; the test relies on the home listing more than
        // twelve titles.
        assertTrue(home.searchMenuItem.isVisible());

        // Passing false only filters the list: six titles match "city", and no screen is started.
        home.searchView.setQuery("city", false);
        AppHost.settle();
        ListView results = home.searchResultList;
        assertEquals(6, results.getAdapter().getCount());

        // Passing true submits the query, and the match for "gaya" opens its details with title id
        // 26.
        home.searchView.setQuery("gaya", true);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(TitleDescriptionActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("26", details.getStringExtra("title_id"));
    }
}
