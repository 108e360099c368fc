/*
 * Tests the category editor opened from the home toolbar's overflow menu. A ticked category is
 * stored in the feed database and reported through the result code, and the locked first row's
 * disabled check is not carried onto other rows whose views reuse it. The first test opens the
 * editor twice, so the second pass reads back what the first one stored. The group helper builds a
 * row's view from the adapter, because rows off screen have no view.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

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
    public void aTickedCategoryIsKeptAndReportedAsAChange() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        // The feed home's overflow menu opens the screen.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Edit Categories", menu.findItem(R.id.action_edit_categories).getTitle().toString());
        // performIdentifierAction runs the item as a tap would; flags 0 asks for nothing extra.
        menu.performIdentifierAction(R.id.action_edit_categories, 0);
        EditActivity edit = (EditActivity) AppHost.follow(main);
        // The editor was started for a result with request code 1, which main gets back when the
        // editor closes.
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
        ExpandableListView list = (ExpandableListView) edit.findViewById(R.id.categoryList);
        // Index 3 is Business; the id stored for it is checked below.
        assertEquals("Business", edit.categories.get(3).name);
        // Clicking the group toggles its check; the id passed here is 0.
        list.performItemClick(group(list, 3), 3, 0);
        // The check is read from a freshly built group view, so it reflects the adapter's state
        // rather than an old view's.
        assertTrue(((CheckBox) group(list, 3).findViewById(R.id.groupCatergoryCheck)).isChecked());

        // Going back closes the editor and sets its result; resultChanged reports that the ticked
        // set differs from before.
        AppHost.back(edit, main);
        assertEquals(EditActivity.resultChanged, shadowOf(edit).getResultCode());
        // The first bookmarked category stored holds Business's id.
        assertEquals("104", new FeedDatabaseHelper(app).getBookmarkedCategories().get(0).categoryId);

        menu.performIdentifierAction(R.id.action_edit_categories, 0);
        edit = (EditActivity) AppHost.follow(main);
        list = (ExpandableListView) edit.findViewById(R.id.categoryList);
        // Reopened, Business at index 3 is still ticked and index 2 is not, so the choice was kept
        // and is the only one made.
        assertTrue(((CheckBox) group(list, 3).findViewById(R.id.groupCatergoryCheck)).isChecked());
        assertTrue(!((CheckBox) group(list, 2).findViewById(R.id.groupCatergoryCheck)).isChecked());
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void aRowOnceShowingTheLockedFirstCategoryCanBeTickedForAnother() {
        // The small-screen qualifiers leave room for only a few rows, so rows scroll out of view
        // and their views get reused.
        Activity main = AppHost.launch(SplashActivity.class, null);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit_categories, 0);
        EditActivity edit = (EditActivity) AppHost.follow(main);
        ExpandableListView list = (ExpandableListView) edit.findViewById(R.id.categoryList);
        // The first row, the locked category, shows a disabled check.
        assertTrue(!((CheckBox) list.getChildAt(0).findViewById(R.id.groupCatergoryCheck)).isEnabled());

        // On a small screen, India opened and the list scrolled to its end a row at a time: the
        // first row's view is used again below.
        list.expandGroup(1);
        // Settle lets the expanded group's children lay out before the scrolling starts.
        AppHost.settle();
        for (int i = 0; i < list.getCount(); i++) {
            // Each step scrolls one row's height plus a pixel, so the top row fully leaves the
            // screen; the loop runs once per row, enough to reach the end.
            list.scrollListBy(list.getChildAt(0).getHeight() + 1);
            AppHost.settle();
        }
        // Confirms that scrolling happened, so the rows checked below include reused views.
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = (CheckBox) list.getChildAt(i).findViewById(R.id.groupCatergoryCheck);
            // Every visible check on screen is enabled; rows with no check, or with it hidden, are
            // skipped.
            assertTrue(check == null || check.getVisibility() != View.VISIBLE || check.isEnabled());
        }
    }

    private static View group(ExpandableListView list, int position) {
        // false marks the group as collapsed and null makes the adapter inflate a new view.
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        return groups.getGroupView(position, false, null, list);
    }
}
