/*
 * Covers the clip grid of one title. openClips is shared with the gallery and image tests. It
 * walks from the e-paper home through the National Editions tab and the title's details to the
 * Clips button, taking each hop with AppHost.follow. The test checks the first page of six clips,
 * then scrolls to the end and drags upward so the pull-to-refresh grid asks the server for the
 * next page and appends it.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClipsListActivityTest {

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

    /** Daily Delhi's clips: e-paper home, the title's details, Clips. */
    static ClipsListActivity openClips() {
        HomeActivity home = HomeActivityTest.openEpaperHome();
        HomeActivityTest.withText(HomeActivityTest.tab(home, "National Editions"), "Daily Delhi").performClick();
        TitleDescriptionActivity title = (TitleDescriptionActivity) AppHost.follow(home);
        title.findViewById(R.id.btn_clips).performClick();
        return (ClipsListActivity) AppHost.follow(title);
    }

    @Test
    public void titleClipsShowInAGridAndPullingUpLoadsTheNextPage() {
        ClipsListActivity list = openClips();
        PullToRefreshGridView refresh = (PullToRefreshGridView) list.findViewById(R.id.gridview);
        GridView grid = refresh.getRefreshableView();
        assertEquals(6, grid.getAdapter().getCount());
        // Each cell reads date then page label. Cell 0 is newer than cell 3, so the grid is in
        // descending date order.
        assertEquals("Dec 12, 2026\nPage : 3\n", AppHost.screenText(grid.getChildAt(0)));
        assertEquals("Dec 10, 2026\nPage : 1\n", AppHost.screenText(grid.getChildAt(3)));

        // Scroll to the end and drag the grid up past its footer, as a finger would.
        grid.setSelection(grid.getCount() - 1);
        AppHost.settle();
        long t = SystemClock.uptimeMillis();
        // The drag runs at mid-width from 90% to 10% of the view's height, in five 10 ms moves of
        // 16% each, and releases at 60 ms.
        float x = refresh.getWidth() / 2f, from = refresh.getHeight() * 0.9f, to = refresh.getHeight() * 0.1f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        AppHost.settle();

        // The next page is requested with a clip id in the path rather than a page number.
        // Afterwards the adapter holds eight clips, and the appended ones still carry the title
        // name.
        assertTrue(server.requests().contains("GET http://api.epaperhost.example/v1/clip/list/title_id/11/clip_id/704"));
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(701, list.clips.get(7).getClipId());
        assertEquals("Daily Delhi", list.clips.get(7).getTitleName());
    }
}
