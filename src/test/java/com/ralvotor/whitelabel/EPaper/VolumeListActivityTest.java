/*
 * Covers paging and the month filter of a title's issue list. openIssues walks from the e-paper
 * home to the title's All issues button. pullUp scrolls to the last item and drags upward so the
 * pull-to-refresh grid loads more. Requests are checked in the server's log against DELHI_ISSUES
 * plus a page number and, once a month is picked, a year and month. One test pages until an empty
 * page adds nothing; the other picks a month and checks that the first load and the next page both
 * keep the filter.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VolumeListActivityTest {

    /**
     * Prefix of each issue-list request for title 11. Tests append the page number, then a year
     * and month segment pair when a month is picked.
     */
    private static final String DELHI_ISSUES = "GET http://api.epaperhost.example/v1/title/volumes/title_id/11/page/";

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

    /** Daily Delhi's issues: e-paper home, the title's details, All issues. */
    static VolumeListActivity openIssues() {
        HomeActivity home = HomeActivityTest.openEpaperHome();
        HomeActivityTest.withText(HomeActivityTest.tab(home, "National Editions"), "Daily Delhi").performClick();
        TitleDescriptionActivity title = (TitleDescriptionActivity) AppHost.follow(home);
        title.findViewById(R.id.btn_all_issues).performClick();
        return (VolumeListActivity) AppHost.follow(title);
    }

    /** Scrolls the grid to its end and drags it up past the footer, as a finger would. */
    private static void pullUp(VolumeListActivity issues) {
        PullToRefreshGridView refresh = (PullToRefreshGridView) issues.findViewById(R.id.pull_to_refresh_gridview);
        GridView grid = refresh.getRefreshableView();
        // Jumping to the last item first means the drag meets the end of the grid, where pulling
        // up can trigger loading.
        grid.setSelection(grid.getCount() - 1);
        AppHost.settle();
        long t = SystemClock.uptimeMillis();
        // The drag runs at mid-width from 90% to 10% of the height, in five 10 ms moves of 16%
        // each, and lifts at 60 ms. settle is called before and after the gesture so the scroll
        // and any load have run before the caller asserts.
        float x = refresh.getWidth() / 2f, from = refresh.getHeight() * 0.9f, to = refresh.getHeight() * 0.1f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        AppHost.settle();
    }

    @Test
    public void pullingUpAppendsTheNextPageUntilThereIsNone() {
        VolumeListActivity issues = openIssues();
        assertEquals(6, issues.adapter.getCount());

        pullUp(issues);
        assertTrue(server.requests().contains(DELHI_ISSUES + "2"));
        // Page two adds two issues, so 6 + 2 = 8. They are appended after the first page, so index
        // 0 stays the newest and index 7 is the oldest.
        assertEquals(8, issues.adapter.getCount());
        assertEquals("Delhi 12 December 2026", issues.volumes.get(0).getVolumeName());
        assertEquals("Delhi 27 November 2026", issues.volumes.get(7).getVolumeName());

        pullUp(issues);
        // Page three is still requested, but the count stays at 8, so an empty page leaves the
        // list unchanged.
        assertTrue(server.requests().contains(DELHI_ISSUES + "3"));
        assertEquals(8, issues.adapter.getCount());
    }

    @Test
    public void pickedMonthFiltersTheIssuesFromPageOneAndStaysOnForMore() {
        VolumeListActivity issues = openIssues();

        issues.findViewById(R.id.btnPickADate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 10 here is November. The request encodes it as
        // mm/11, and the button shows the month by name.
        picker.updateDate(2026, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertEquals("November 2026", ((FancyButton) issues.findViewById(R.id.btnPickADate)).getText().toString());
        // Picking a month starts over from page 1 and replaces the list rather than appending to
        // it: four issues, each published in that month.
        assertTrue(server.requests().contains(DELHI_ISSUES + "1/yyyy/2026/mm/11"));
        assertEquals(4, issues.adapter.getCount());
        for (Volume volume : issues.volumes) {
            assertTrue(volume.getPublished(), volume.getPublished().startsWith("2026-11-"));
        }

        pullUp(issues);
        // Loading more keeps the month filter and asks for page 2 with it. The count stays at 4,
        // so that page added nothing.
        assertTrue(server.requests().contains(DELHI_ISSUES + "2/yyyy/2026/mm/11"));
        assertEquals(4, issues.adapter.getCount());
    }
}
