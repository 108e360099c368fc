/*
 * Tests the feed home and a category's list: the sections of home, the card styles, paging on
 * scroll and its end on an empty page, and the menu and stories kept for offline use. It also
 * covers a post whose date does not parse, the home carousel's timer, and a card label for a
 * category hidden from the menu. Two tests serve changed data by copying the server's data
 * directory, editing a file, and restarting the server on the copy through useData. The static
 * helpers openCategory, list, card, title and allText are shared with the other feed tests. card
 * scrolls a row into view first, because a RecyclerView binds only the rows near the screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.stream.Stream;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * The category feed endpoint; tests append the category id, page number, record count of 20
     * and content type to match logged requests exactly.
     */
    private static final String FEED = "http://api.publisher.example/v3/post/posts/key/demo-feed/category/";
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
    public void homeShowsItsSectionsFromTheData() {
        Activity main = AppHost.launch(SplashActivity.class, null);

        // allText scrolls through every row, so sections below the first screen are read too.
        String home = allText(list(main));
        // Latest (a carousel of the home feed), Top News and World (strips of cards), then E-Paper.
        assertTrue(home, home.startsWith("Latest\nView All\nMetro line to the airport opens for commuters"));
        assertTrue(home, home.contains("Top News\nView All\nMetro line to the airport opens for commuters"));
        assertTrue(home, home.contains("World\nView All\nLeaders agree on a new climate fund at the summit\n"));
        assertTrue(home, home.contains("Space agency launches a weather satellite") && home.endsWith("E-Paper\nView All\n"));
    }

    @Test
    public void categoryShowsItsPostsInTheCardStylesAndLoadsTheNextPageOnScroll() {
        Activity main = openCategory(AppHost.launch(SplashActivity.class, null), "Top News");
        RecyclerView list = list(main);

        // The first page holds twenty posts, matching the record/20 in the request URL.
        assertEquals(20, list.getAdapter().getItemCount());
        // The news design: a first card in the "hero" style (200dp image, white 20sp title), then "standard" cards.
        assertEquals((int) Helper.dpToPx(main, 200), card(list, 0).findViewById(R.id.featuredCellImageView).getLayoutParams().height);
        assertEquals(0xFFFFFFFF, title(list, 0).getCurrentTextColor());
        // Helper.dpToPx is cast to int to compare with the layout's pixel height; the second card
        // uses the smaller 90dp image of the standard style.
        assertEquals((int) Helper.dpToPx(main, 90), card(list, 1).findViewById(R.id.featuredCellImageView).getLayoutParams().height);
        assertEquals(0xFF212121, title(list, 1).getCurrentTextColor());
        assertEquals("Leaders agree on a new climate fund at the summit", title(list, 1).getText().toString());

        // Index 19 is the last loaded row; bringing it into view loads page 2, which holds two
        // more posts, so the count goes from 20 to 22.
        list.scrollToPosition(19);
        AppHost.settle();
        assertEquals(22, list.getAdapter().getItemCount());
        assertTrue(server.requests().contains("GET " + FEED + "101/page/2/record/20/content/html"));
        // Index 21 is the last of the two posts added by page 2.
        assertEquals("Airline adds direct flights to three cities", title(list, 21).getText().toString());
    }

    @Test
    public void anEmptyPageEndsThePaging() {
        Activity main = openCategory(AppHost.launch(SplashActivity.class, null), "World");
        RecyclerView list = list(main);
        // World holds five posts, fewer than the page size of twenty.
        assertEquals(5, list.getAdapter().getItemCount());

        for (int i = 0; i < 3; i++) {
            // i % 2 alternates the target: i = 0 gives 4, i = 1 gives 3, i = 2 gives 4, so the
            // last row comes back into view after moving away and would ask for another page if
            // the empty page had not ended the paging.
            list.scrollToPosition(4 - i % 2);
            AppHost.settle();
        }
        assertEquals(5, list.getAdapter().getItemCount());
        // Page 2 was asked for once and came back empty; page 3 is never asked for.
        assertEquals(1, Collections.frequency(server.requests(), "GET " + FEED + "103/page/2/record/20/content/html"));
        assertEquals(0, Collections.frequency(server.requests(), "GET " + FEED + "103/page/3/record/20/content/html"));
    }

    @Test
    public void withTheServerStoppedTheKeptMenuAndStoriesShow() {
        // Opening Business while the server runs lets the app keep the menu and that category's
        // stories.
        openCategory(AppHost.launch(SplashActivity.class, null), "Business");
        server.stop();

        // A second launch with the server stopped; everything shown here must come from what the
        // first launch kept.
        Activity main = AppHost.launch(SplashActivity.class, null);
        String menu = AppHost.screenText(main.findViewById(R.id.left_drawer_list));
        assertTrue(menu, menu.contains("Top News") && menu.contains("Business"));
        assertTrue(allText(list(main)).contains("Top News\nView All\nMetro line to the airport opens for commuters"));

        String business = allText(list(openCategory(main, "Business")));
        assertTrue(business, business.startsWith("Markets close higher as tech shares rally"));
    }

    @Test
    public void aPostWhoseModifiedDateHasAnotherFormShowsWithoutADate() throws Exception {
        // The data as is, but for one Sports post's date, written as "2024-05-17T15:38:00Z".
        Path data = copyOfData();
        Path posts = data.resolve("feeds/demo-feed/posts.json");
        // Replaces each exact match of the quoted date string in the posts file, which is read and
        // written as UTF-8.
        Files.write(posts, new String(Files.readAllBytes(posts), "UTF-8").replace("\"2024-05-17 15:38:00\"", "\"2024-05-17T15:38:00Z\"").getBytes("UTF-8"));
        useData(data);

        RecyclerView list = list(openCategory(AppHost.launch(SplashActivity.class, null), "Sports"));
        assertEquals("Young spinner takes five wickets on debut", title(list, 2).getText().toString());
        String meta = ((TextView) card(list, 2).findViewById(R.id.featuredCellDate)).getText().toString();
        // The changed post still shows, but its date line holds no year: the date that did not
        // parse is left out rather than breaking the card.
        assertFalse(meta, meta.contains("2024"));
        // A neighbouring card with the usual date form still shows its year, so the check above is
        // about the changed date alone.
        assertTrue(((TextView) card(list, 1).findViewById(R.id.featuredCellDate)).getText().toString().contains("2024"));
    }

    @Test
    public void homesCarouselStopsTurningOnceAnotherCategoryTakesItsPlace() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        // The carousel is the pager inside home's first card; the reference is kept so it can
        // still be read after home is replaced.
        ViewPager carousel = (ViewPager) card(list(main), 0).findViewById(R.id.topStoryPager);
        openCategory(main, "World");

        int page = carousel.getCurrentItem();
        // Advances the main looper's clock by thirty seconds so any scheduled page turn would run;
        // the page must be unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(page, carousel.getCurrentItem());
    }

    @Test
    public void aCategoryLabelOfACategoryLeftOutOfTheMenuDoesNothing() throws Exception {
        // The data as is, but with World left out of the menu and the cards' category labels shown.
        Path data = copyOfData();
        Path menu = data.resolve("feeds/demo-feed/categories.json"), config = data.resolve("config/com.jansattaepaper.android.json");
        JSONArray categories = new JSONArray(new String(Files.readAllBytes(menu), "UTF-8"));
        // Index 2 of the categories array is the entry marked not visible, which the drawer check
        // below shows to be World.
        categories.getJSONObject(2).put("is_visible", false);
        Files.write(menu, categories.toString().getBytes("UTF-8"));
        // Turns the card labels on by replacing the exact config text, so the spacing must match
        // the file as written.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("\"isCardLabelEnable\": 0", "\"isCardLabelEnable\": 1").getBytes("UTF-8"));
        useData(data);

        Activity main = AppHost.launch(SplashActivity.class, null);
        String drawer = AppHost.screenText(main.findViewById(R.id.left_drawer_list));
        assertTrue(drawer, drawer.contains("Business") && !drawer.contains("World"));
        // Home's World section (set in the config) still shows, its cards labelled "World".
        RecyclerView list = list(main);
        // Card 2 lies in home's World section, so its label names World.
        TextView label = (TextView) card(list, 2).findViewById(R.id.categoryButton);
        assertEquals("World", label.getText().toString());
        label.performClick();
        AppHost.settle();
        // Compared by identity: the list found on main is the same object, so the tap replaced
        // nothing on the screen.
        assertTrue(list == list(main));
    }

    /** A copy of the stand-in server's data, for a test to change. */
    private static Path copyOfData() throws Exception {
        // Files.walk visits a directory before its contents, so each copy's parent already exists;
        // the root itself maps onto the new temporary directory, which REPLACE_EXISTING allows.
        Path from = StandInServer.defaultDataDir().toPath(), data = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return data;
    }

    /** Serves the given data in place of the usual. */
    private void useData(Path data) throws Exception {
        // The field is reassigned, so AppHost and the @After stop both use the server on the copy.
        server.stop();
        server = StandInServer.start(0, data.toFile());
        AppHost.useServer(server);
    }

    /** Taps a top-level category in the drawer's list (the closed drawer is not drawn). */
    static Activity openCategory(Activity main, String name) {
        // Group views are built from the adapter rather than found on screen, because the closed
        // drawer lays out no rows.
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer_list);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            View group = groups.getGroupView(i, false, null, drawer);
            // The name must be followed by a newline, so for example "World" does not match a
            // longer name that only begins with it.
            if (AppHost.screenText(group).startsWith(name + "\n")) {
                // The click goes through the list with the group's position and id, as a tap on
                // the row would.
                drawer.performItemClick(group, i, groups.getGroupId(i));
                return AppHost.follow(main);
            }
        }
        // Fails the test when no group's text begins with the name.
        throw new AssertionError("no category " + name);
    }

    static RecyclerView list(Activity main) {
        return (RecyclerView) main.findViewById(R.id.itemsRecyclerView);
    }

    /** The card at this position, scrolled into view. */
    static View card(RecyclerView list, int position) {
        // Only rows near the viewport have a view holder, so a missing one is scrolled to and laid
        // out first, and the second lookup finds it.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            AppHost.settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static TextView title(RecyclerView list, int position) {
        return (TextView) card(list, position).findViewById(R.id.featuredCellTitle);
    }

    /** The texts of every row of the list, scrolling through it. */
    static String allText(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        // The item count is read on each pass, so rows added by paging during the scroll are read
        // too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            text.append(AppHost.screenText(card(list, i)));
        }
        // Scrolls back to the top so the caller finds the list as it started.
        list.scrollToPosition(0);
        AppHost.settle();
        return text.toString();
    }
}
