/*
 * Runs the image-edition viewer end to end under Robolectric with native graphics, against a local
 * server that the app is pointed at. Setup launches the app from its splash screen and clears the
 * read history, and openEdition walks from the feed's e-paper menu through the home cover to the
 * viewer. The helpers find a page's tile layout inside the pager and poll AppHost.settle until its
 * tiles have drawables. They then draw that layout into a bitmap and sample each quarter's centre
 * against TILES. Touches are built as MotionEvents and dispatched to the activity, so swipes and
 * taps go through the viewer's own gesture handling.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import standin.AppHost;
import standin.StandInServer;

/**
 * The image viewer with Daily Kolkata (volume 1201: three pages of 2×2 solid-colour tiles, a
 * hotspot to page 3 across the top of page 1's lower right tile), opened after the app's start from
 * its cover on the e-paper home (the cover opens the PDF viewer, which hands an image edition on).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest {

    /** Each page's tile colours: top left, top right, bottom left, bottom right. */
    private static final int[][] TILES = {
            {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00},
            {0xFF00FF, 0x00FFFF, 0xFF8000, 0x8000FF},
            {0x008000, 0x800000, 0x000080, 0x808000}};

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The activity the app's start lands on; openEdition clicks its e-paper menu item, so every
     * test starts from it.
     */
    private Activity feed;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        AppConfig.save(app, null);
        feed = AppHost.launch(SplashActivity.class, null);
        // Read history lives in a database that survives between tests in this process, so each
        // entry is deleted before an edition is opened.
        for (ReadHistoryEntry entry : ReadHistoryEntry.getAllDocuments()) {
            entry.deleteRecord();
        }
    }

    @After
    public void stopServer() {
        // Running in @After stops the server even when the test failed.
        server.stop();
    }

    @Test
    public void opensAtPageOneAssembledFromItsTilesAndSwipesToPageTwo() {
        Activity viewer = openEdition();

        // The request list is the failure message, so a missing metadata call shows what was
        // fetched instead.
        assertTrue(server.requests().toString(), server.requests().contains("GET http://api.epaperhost.example/v1/volume/pagemeta/volume_id/1201"));
        assertEquals(0, pager(viewer).getCurrentItem());
        assertTiles(viewer, 1);

        // A right-to-left swipe along y 235: down at x 280, moves to 240, 160, 80 and 40 at 10 to
        // 40 ms, and up at 50 ms.
        touch(viewer, new float[] {280, 240, 160, 80, 40}, 235);
        waitForTiles(viewer, 2);

        assertEquals(1, pager(viewer).getCurrentItem());
        // ViewerState counts pages from 1 and the pager counts items from 0, so item 1 is page 2.
        assertEquals(2, ViewerState.getCurrentPage());
        assertTiles(viewer, 2);
    }

    @Test
    public void tappingPageOnesHotspotJumpsToPageThree() {
        Activity viewer = openEdition();
        // The hotspot overlay may not be in page 1's view yet when the viewer opens, so up to 30
        // settle rounds wait for a PluginOverlayView.
        for (int i = 0; i < 30 && find(pageView(viewer, 1), PluginOverlayView.class) == null; i++) {
            AppHost.settle();
        }
        waitForTiles(viewer, 1);
        // Drawing lays out the tile layout, giving tapPage a real size and window position to aim
        // at.
        AppHost.draw(viewer);

        // The centre of the upper left tile has no hotspot, so the pager must stay on item 0.
        tapPage(viewer, 0.25f, 0.25f);
        assertEquals(0, pager(viewer).getCurrentItem());
        // At x 0.75 and y 0.6 the tap lands in the lower right tile just below its top edge, where
        // the hotspot to page 3 lies; page 3 is pager item 2.
        tapPage(viewer, 0.75f, 0.6f);
        waitForTiles(viewer, 3);

        assertEquals(2, pager(viewer).getCurrentItem());
        assertTiles(viewer, 3);
    }

    @Test
    public void aTileCutOffInTransitIsNotKeptInTheCache() throws Exception {
        String tile = "http://cache.pages.example/pages/1201/page-2-1-1.png";
        // The proxy cuts this tile's answer half-way with its full Content-Length announced
        // (chunked is false), and its port goes into http.proxyPort.
        System.setProperty("http.proxyPort", String.valueOf(PdfViewerActivityTest.cuttingProxy(server, tile, false)));

        openEdition();

        // FileCache for volume 1201 maps the tile's URL to the file it would be cached in.
        File cached = new FileCache(app, "1201").fileForKey(tile);
        long served = new File(StandInServer.defaultDataDir(), "images/pages/1201/page-2-1-1.png").length();
        assertTrue(server.requests().toString(), server.requests().contains("GET " + tile));
        // File.length gives 0 for a missing file, so this passes when the cut tile was never
        // cached, or when the cached copy is as long as the served one; a half-length file fails.
        assertEquals(cached.exists() ? served : 0, cached.length());
    }

    /** Opens the issue from Daily Kolkata's cover on the e-paper home. */
    private Activity openEdition() {
        // The menu click starts the home, and AppHost.follow returns the activity that was
        // started.
        shadowOf(feed).clickMenuItem(R.id.action_epaper);
        Activity home = AppHost.follow(feed);
        ((View) HomeActivityTest.withText(home.getWindow().getDecorView(), "Daily Kolkata").getParent()).findViewById(R.id.iv_latest_vol_image).performClick();
        Activity viewer = AppHost.follow(home);
        waitForTiles(viewer, 1);
        return viewer;
    }

    private static ViewPager pager(Activity viewer) {
        return (ViewPager) viewer.findViewById(R.id.image_pager);
    }

    /** The pager's item for a page (counted from 1), or null. */
    private static PageLoadingView pageView(Activity viewer, int page) {
        for (int i = 0; i < pager(viewer).getChildCount(); i++) {
            // pageNumber counts from 1. The pager holds only some items as children, so a page not
            // held yields null.
            if (((PageLoadingView) pager(viewer).getChildAt(i)).pageNumber == page) {
                return (PageLoadingView) pager(viewer).getChildAt(i);
            }
        }
        return null;
    }

    /** The page's tile layout (the page as PageLayout builds it), or null. */
    private static ViewGroup tiles(Activity viewer, int page) {
        ViewGroup holder = (ViewGroup) find(pageView(viewer, page), PageContainer.class);
        // The tile layout is the PageContainer's first child; a page without a container gives
        // null.
        return holder == null ? null : (ViewGroup) holder.getChildAt(0);
    }

    /** Waits until the page has its four tiles' images. */
    private static void waitForTiles(Activity viewer, int page) {
        // Up to 30 settle rounds, ending early once all four tiles have drawables. The draw runs
        // even if they never arrive, and a later assert then fails.
        for (int i = 0; i < 30 && loadedTiles(tiles(viewer, page)) < 4; i++) {
            AppHost.settle();
        }
        AppHost.draw(viewer);
    }

    private static int loadedTiles(ViewGroup tiles) {
        int loaded = 0;
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            // Only ImageView children with a drawable count, and a null layout counts 0.
            loaded += tiles.getChildAt(i) instanceof ImageView && ((ImageView) tiles.getChildAt(i)).getDrawable() != null ? 1 : 0;
        }
        return loaded;
    }

    /** The page drawn shows its tiles' colours in its four quarters (tiles are decoded as RGB 565). */
    private static void assertTiles(Activity viewer, int page) {
        View layout = tiles(viewer, page);
        // The layout is drawn off screen into an ARGB bitmap of its own size.
        Bitmap shot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shot));
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            // Each sample is the centre of a quarter. For i = 0 it is (w/4, h/4), and for i = 3
            // (bottom right) it is (3w/4, 3h/4).
            int pixel = shot.getPixel((2 * (i % 2) + 1) * shot.getWidth() / 4, (2 * (i / 2) + 1) * shot.getHeight() / 4);
            int expected = TILES[page - 1][i];
            boolean near = true;
            // The shifts 0, 8 and 16 pick the blue, green and red bytes. Each may be off by up to
            // 8 because RGB 565 decoding loses low bits, so 0x80 can come back a few steps away.
            for (int shift = 0; shift <= 16; shift += 8) {
                near &= Math.abs(((pixel >> shift) & 0xFF) - ((expected >> shift) & 0xFF)) <= 8;
            }
            // A near pixel is recorded as its expected colour and a far one as its own RGB, so a
            // failure prints the colours actually seen beside TILES.
            seen[i] = near ? expected : pixel & 0xFFFFFF;
        }
        assertEquals(Arrays.toString(TILES[page - 1]), Arrays.toString(seen));
    }

    private static View find(View view, Class<?> type) {
        // Depth-first search in child order that returns the first match, the view itself
        // included; a null view matches nothing and returns null.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the current page at a point given as fractions of the page. */
    private static void tapPage(Activity viewer, float x, float y) {
        // Current item 0 is page 1, hence the +1 for tiles.
        View page = tiles(viewer, pager(viewer).getCurrentItem() + 1);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // With a single x, touch sends a down and an up 10 ms apart with no move, which makes a
        // tap. Window coordinates are used because the activity dispatches them from its window.
        touch(viewer, new float[] {at[0] + x * page.getWidth()}, at[1] + y * page.getHeight());
        AppHost.settle();
    }

    /** A finger put down at xs[0], moved through the other xs and lifted, 10 ms a step. */
    private static void touch(Activity viewer, float[] xs, float y) {
        long down = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        // Every event shares the down time; the up comes at 10 ms per x, so with five xs it comes
        // at 50 ms, at the last x.
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        AppHost.settle();
    }
}
