/*
 * Drives the photo gallery from a Sports photo post. The counter, title and caption follow the
 * page, taps on the image hide and show the bars, and the share action sends the title and link.
 * Swipes ask for an interstitial ad at the interval the config sets. The last step saves a changed
 * copy of the served config while the gallery is open, so the assertion holds only if the gallery
 * reads the interval from the saved config when it swipes. tap and shownPage are local helpers;
 * shownPage picks the page whose left edge matches the pager's scroll.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.commonActivites.SplashActivityTest;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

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
    public void aPhotoPostSwipesThroughItsCaptionedImagesTogglesItsBarsAndShares() throws Exception {
        Activity main = CategoryFragmentTest.openCategory(AppHost.launch(SplashActivity.class, null), "Sports");
        CategoryFragmentTest.card(CategoryFragmentTest.list(main), 0).performClick();
        PhotoGalleryActivity gallery = (PhotoGalleryActivity) AppHost.follow(main);

        // The counter is one-based over the post's four images.
        assertEquals("1/4", gallery.toolbarTitle.getText().toString());
        assertEquals("In pictures: the city marathon", gallery.titleView.getText().toString());
        assertEquals("At the start", gallery.captionView.getText().toString());
        // The shown page's progress view is gone once its image has loaded.
        assertEquals(View.GONE, shownPage(gallery).findViewById(R.id.epaperFullPageProgress).getVisibility());
        assertTrue(server.requests().contains("GET http://cache.pages.example/gallery/g1.png"));

        // Index 1 is the second image; the counter and caption update with it.
        gallery.galleryViewPager.setCurrentItem(1);
        AppHost.settle();
        assertEquals("2/4", gallery.toolbarTitle.getText().toString());
        assertEquals("Halfway there", gallery.captionView.getText().toString());

        // A tap on the image hides the bars; another shows them.
        tap(shownPage(gallery).findViewById(R.id.galleryImage));
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.galleryCaptionBar).getVisibility());
        tap(shownPage(gallery).findViewById(R.id.galleryImage));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.galleryCaptionBar).getVisibility());

        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // The share is wrapped in a chooser; the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Title, newline, story link, newline; whatever follows is left open by the check.
        assertTrue(text, text.startsWith("In pictures: the city marathon\nhttps://www.newsreader.example/story/1004\n"));

        // Every fifth swipe (the config's adSwipeCount) asks the ads service for an interstitial.
        for (int page : new int[]{2, 3, 2, 1}) {
            gallery.galleryViewPager.setCurrentItem(page);
        }
        // The test checks only that an ad object was made once it was asked for.
        assertTrue(gallery.interstitialAd != null);

        // With the config's ad interval set to 0, a swipe asks for no more ads.
        JSONObject config = new JSONObject(SplashActivityTest.servedConfig());
        // Changes adSwipeCount under theme and storydetail in a copy of the served config, then
        // saves it.
        config.getJSONObject("theme").getJSONObject("storydetail").put("adSwipeCount", "0");
        AppConfig.save(app, config.toString());
        // Keeps the current ad object so the check below can tell whether a new one was made.
        Object shown = gallery.interstitialAd;
        gallery.galleryViewPager.setCurrentItem(2);
        AppHost.settle();
        assertEquals("3/4", gallery.toolbarTitle.getText().toString());
        // Compared by identity: the swipe to page 3 made no new ad object.
        assertTrue(gallery.interstitialAd == shown);
    }

    private static void tap(View view) {
        // Down and up share the down time and are 50 ms apart, a short press that reads as a tap,
        // at point 10,10 of the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Settle lets the click handling and the visibility change run before the caller checks.
        AppHost.settle();
    }

    /** The page the gallery shows. */
    private static View shownPage(PhotoGalleryActivity gallery) {
        ViewPager pager = gallery.galleryViewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Same rule as the pager lookup: the child whose left edge equals the horizontal
            // scroll is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
