/*
 * Checks the toolbar's category action: it opens CustomCategoryActivity, whose tabs name
 * sub-categories and whose pager's shown page lists the first sub-category's posts. shownList
 * finds the visible page by its position, because a ViewPager also keeps the pages beside the
 * current one as laid-out children.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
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
public class CustomCategoryActivityTest {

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
    public void theToolbarsCategoryShowsItsSubCategoriesAsTabsWithTheirPosts() {
        Activity main = AppHost.launch(SplashActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_category);
        Activity custom = AppHost.follow(main);

        assertEquals(CustomCategoryActivity.class, custom.getClass());
        // Tab titles are read as shown, in upper case.
        assertEquals("DELHI\nUTTAR PRADESH\n", AppHost.screenText(custom.findViewById(R.id.tabs)));
        String delhi = CategoryFragmentTest.allText(shownList(((CustomCategoryActivity) custom).pager));
        assertTrue(delhi, delhi.startsWith("Metro line to the airport opens for commuters\n"));
        assertTrue(delhi, delhi.contains("Delhi schools reopen after the summer break\n") && delhi.contains("Weekend traffic advisory for central Delhi\n"));
        // A post of the second tab must not appear in the first tab's list.
        assertTrue(!delhi.contains("Monsoon arrives early in Lucknow"));
    }

    /** The list of the page the pager shows. */
    private static RecyclerView shownList(ViewPager pager) {
        // The shown page is the child whose left edge equals the pager's horizontal scroll; the
        // neighbouring pages sit to either side of it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i).findViewById(R.id.itemsRecyclerView);
            }
        }
        // Reached only when no child lines up with the scroll position.
        throw new AssertionError("no page shown");
    }
}
