/*
 * Drives the clip gallery through Robolectric. Each test gets a fresh StandInServer, started with
 * port 0 and handed to AppHost before any screen opens, and stops it afterwards. The single test
 * reuses ClipsListActivityTest.openClips to reach the clip grid, taps the second clip and takes
 * the gallery that opens. It then swipes the pager, shares the shown clip and opens that clip's
 * issue details. Finally it launches the gallery directly with a clip id extra, checking that the
 * gallery fetches a single clip from the server.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jansattaepaper.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClipGalleryActivityTest {

    /**
     * Created before each test and stopped after it, so every test starts with its own server
     * instance.
     */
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

    @Test
    public void galleryOpensOnTheTappedClipSwipesToTheNextSharesItAndOpensItsIssue() {
        ClipsListActivity list = ClipsListActivityTest.openClips();
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gridview)).getRefreshableView();
        // Position 1 is the second clip, so the gallery must open on index 1 of its pages rather
        // than on the first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ClipGalleryActivity gallery = (ClipGalleryActivity) AppHost.follow(list);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.clipPager);
        // The pager holds every listed clip, not only the tapped one: six pages, the same count
        // the clip grid shows.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Daily Delhi", gallery.getSupportActionBar().getTitle().toString());

        // Swipe right to left across the pager, as a finger would.
        long t = SystemClock.uptimeMillis();
        // The drag runs at mid-height from 90% to 10% of the pager's width. With five moves, each
        // step covers 16% of the width, so on a 1000-pixel-wide pager the moves land at 740, 580,
        // 420, 260 and 100. All events share down time t so they form one gesture, 20 ms apart,
        // with the release at 120 ms.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
        // Called before reading the current item so the page change has run; the swipe must leave
        // the pager on index 2.
        AppHost.settle();
        assertEquals(2, pager.getCurrentItem());

        // Sharing acts on the page now shown, so the subject and text are built from that clip's
        // title and its clip link.
        shadowOf(gallery).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and the text is read as a
        // CharSequence and compared in string form.
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Clip of Daily Delhi", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Clip of Daily Delhi https://www.newsreader.example/c/709 . Read Epaper on android app - "
                + "https://play.google.com/store/apps/details?id=com.jansattaepaper.android", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Info opens the details screen of the issue the shown clip belongs to, whose screen text
        // starts with the issue name.
        shadowOf(gallery).clickMenuItem(R.id.action_info);
        Activity issue = AppHost.follow(gallery);
        assertEquals(VolumeDescriptionActivity.class, issue.getClass());
        assertTrue(AppHost.screenText(issue), AppHost.screenText(issue).startsWith("Delhi 11 December 2026\n"));

        // Opened by a clip id instead, the gallery fetches that one clip.
        ClipGalleryActivity byId = (ClipGalleryActivity) AppHost.launch(ClipGalleryActivity.class,
                new Intent(issue, ClipGalleryActivity.class).putExtra("clip_id", "710"));
        // The server log must hold a single-record clip request. The resulting pager has one page,
        // and the action bar is titled from that clip.
        assertTrue(server.requests().contains("GET http://api.epaperhost.example/v1/clip/get/clip_id/711/record/1"));
        assertEquals(1, ((ViewPager) byId.findViewById(R.id.clipPager)).getAdapter().getCount());
        assertEquals("Daily Kolkata", byId.getSupportActionBar().getTitle().toString());
    }
}
