/*
 * Runs the PDF-edition viewer under Robolectric with native graphics against a local server. Setup
 * launches the app from its splash screen and empties the read history. Most tests then start
 * PdfViewerActivity directly with a ReadHistoryEntry for issue 1101 and wait until the history
 * counts four downloaded pages. The tests check the requests made, the page the pager shows,
 * hotspot links and jumps, pinch zoom and panning, reopening from the last-read list, reopening
 * from the cache with the server stopped, and recovery after cuttingProxy cuts a download
 * half-way. Gestures are built as MotionEvents dispatched to the activity. cuttingProxy is
 * package-visible so the image viewer test can use it too.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.AppHost;
import standin.StandInServer;

/**
 * The PDF viewer with Daily Delhi (volume 1101: four pages, hotspots on page 1 and on the left half
 * of page 4, which is narrower than the screen), opened after the app's start the way the e-paper
 * home's cover click opens it; one test goes through the home and the last-read list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The activity reached after the splash screen; one test clicks its e-paper menu, and the
     * others only rely on the start it caused.
     */
    private Activity feed;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        AppConfig.save(app, null);
        feed = AppHost.launch(SplashActivity.class, null);
        // The database outlives a test in this process: start with no issue read.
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
    public void opensTheIssueAtPageOneAfterFetchingItsListAndPages() throws Exception {
        Activity viewer = openIssue();

        List<String> requests = server.requests();
        // The issue's page list must be fetched, and the request list is the failure message.
        assertTrue(requests.toString(), requests.contains("GET http://www.epaperhost.example/read/pagesapi/pdfs/11/1101"));
        // Only pages 1 to 3 are checked for their combined PDF requests.
        for (int page = 1; page <= 3; page++) {
            assertTrue(requests.toString(), requests.contains("GET http://cache.pages.example/1101/page-" + page + "-combined.pdf"));
        }
        assertEquals(0, pager(viewer).getCurrentItem());
        assertTrue(showsPage(viewer, 1));
        // openFiles lists the open paths containing .fit, so an empty list means no page file is
        // still held open once the pages are ready.
        assertEquals("[]", openFiles("/.fit/").toString());
    }

    @Test
    public void swipingReachesTheLastPage() {
        Activity viewer = openIssue();

        // Three swipes from item 0 reach item 3, the fourth and last page.
        swipeLeft(viewer);
        swipeLeft(viewer);
        swipeLeft(viewer);

        assertEquals(3, pager(viewer).getCurrentItem());
        assertEquals(4, ViewerState.getCurrentPage());
        assertTrue(showsPage(viewer, 4));
        // Only the pages the pager still holds listen for plugin downloads.
        int held = 0;
        for (int i = 0; i < pager(viewer).getChildCount(); i++) {
            held += find(pager(viewer).getChildAt(i), PageView.class) != null ? 1 : 0;
        }
        // Robolectric's shadow application lists the receivers registered for the plugin-download
        // action. With two held items that have a PageView, there must be exactly two receivers.
        assertEquals(held, shadowOf(app).getReceiversForIntent(new Intent(ViewerEvents.actionPluginDownloaded)).size());
    }

    @Test
    public void hotspotsOpenTheirLinkAndJumpToTheirPage() {
        Activity viewer = openIssue();
        // Drawing gives the page view its laid-out size and position before tapPage measures it.
        AppHost.draw(viewer);

        // Half way across and 70% down page 1 lies its link hotspot; the tap starts
        // WebViewActivity with the link in the url extra.
        tapPage(viewer, 0.5f, 0.7f);
        // getNextStartedActivity hands back the next intent started, or null if none was, which
        // the next line reports.
        Intent link = shadowOf(viewer).getNextStartedActivity();
        assertNotNull("no link opened", link);
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.newsreader.example/delhi/metro-line-opens", link.getStringExtra("url"));

        // Twenty percent down page 1 lies the hotspot that jumps to page 3, which is pager item 2.
        tapPage(viewer, 0.5f, 0.2f);
        AppHost.settle();
        assertEquals(2, pager(viewer).getCurrentItem());
        assertTrue(showsPage(viewer, 3));
    }

    @Test
    public void aHotspotOnAPageNarrowerThanTheScreenOpensItsLink() {
        Activity viewer = openIssue();
        swipeLeft(viewer);
        swipeLeft(viewer);
        swipeLeft(viewer);
        // A positive left shows that page 4's view is narrower than the screen and sits inset.
        // tapPage measures from that view, so the tap fractions are relative to the page, not the
        // screen.
        assertTrue(find(pageView(viewer, 4), PageView.class).getLeft() > 0);

        // The middle of the left quarter falls inside page 4's left-half hotspot.
        tapPage(viewer, 0.25f, 0.5f);
        Intent link = shadowOf(viewer).getNextStartedActivity();
        assertNotNull("no link opened", link);
        assertEquals("https://www.newsreader.example/delhi/city-map", link.getStringExtra("url"));
    }

    @Test
    public void pinchingZoomsThePageWithASharpPatchAndASwipeThenPansIt() {
        Activity viewer = openIssue();
        ViewGroup page = (ViewGroup) find(pageView(viewer, 1), PageView.class);

        pinchOut(viewer);
        AppHost.settle();

        // Both sides must grow past these sizes after the spread, and the actual size is the
        // failure message.
        assertTrue(page.getWidth() + "x" + page.getHeight(), page.getWidth() > 320 && page.getHeight() > 426);
        ImageView patch = null;
        // Children after the first are scanned, and the last ImageView among them is kept as the
        // patch.
        for (int i = 1; i < page.getChildCount(); i++) {
            patch = page.getChildAt(i) instanceof ImageView ? (ImageView) page.getChildAt(i) : patch;
        }
        assertNotNull("no patch rendered", patch.getDrawable());
        // The patch's left plus the page's left is 0, so the patch starts at the screen's left
        // edge.
        assertEquals(0, patch.getLeft() + page.getLeft());
        int left = page.getLeft();
        // Once the page is zoomed, a swipe pans it: the pager stays on item 0 and the page's left
        // decreases.
        swipeLeft(viewer);
        assertEquals(0, pager(viewer).getCurrentItem());
        assertTrue(page.getLeft() < left);
    }

    @Test
    public void reopeningFromTheLastReadListReturnsToTheLastPageRead() {
        shadowOf(feed).clickMenuItem(R.id.action_epaper);
        Activity home = AppHost.follow(feed);
        ((View) HomeActivityTest.withText(home.getWindow().getDecorView(), "Daily Delhi").getParent()).findViewById(R.id.iv_latest_vol_image).performClick();
        Activity viewer = AppHost.follow(home);
        waitForPages();
        // One swipe makes page 2 the last page read before going back.
        swipeLeft(viewer);
        // AppHost.back leaves the viewer and returns to the home.
        AppHost.back(viewer, home);

        shadowOf(home).clickMenuItem(R.id.action_lastRead);
        Activity lastRead = AppHost.follow(home);
        ListView list = (ListView) lastRead.findViewById(R.id.lv_last_read);
        String text = AppHost.screenText(list);
        // The row must show the issue's title and its download status.
        assertTrue(text, text.contains("Delhi 12 December 2026") && text.contains("All pages downloaded"));
        // Clicking row 0, the only issue in the history, reopens it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity reopened = AppHost.follow(lastRead);
        waitForPages();

        // The viewer resumes at page 2, pager item 1, where reading stopped.
        assertEquals(1, pager(reopened).getCurrentItem());
        assertTrue(showsPage(reopened, 2));
    }

    @Test
    public void reopeningWithoutTheServerShowsThePagesFromTheEncryptedCache() throws Exception {
        Activity viewer = openIssue();
        // The cached pages sit under the cache directory at epaper/1101/data/.fit/.p, one file for
        // each of the four pages.
        File[] pages = new File(app.getCacheDir(), "epaper/1101/data/.fit/.p").listFiles();
        assertEquals(4, pages.length);
        try (FileInputStream in = new FileInputStream(pages[0])) {
            // A JPEG starts with 0xFF 0xD8, so such a start would mean a page stored as plain
            // image data. The second read happens only if the first byte was 0xFF.
            assertFalse("a plain JPEG", in.read() == 0xFF && in.read() == 0xD8);
        }
        // With the server stopped, the reopened viewer can only show page 1 from the files on
        // disk.
        server.stop();
        viewer.onBackPressed();

        Activity reopened = openIssue();

        assertTrue(showsPage(reopened, 1));
    }

    @Test
    public void aPageListCutOffInTransitIsFetchedAgainWhenTheIssueIsReopened() throws Exception {
        // The proxy cuts the first page-list answer half-way and sends it chunked. launchIssue
        // does not wait, so the viewer is left right after getting the cut list.
        System.setProperty("http.proxyPort", String.valueOf(cuttingProxy(server, "/read/pagesapi/pdfs/11/1101", true)));
        launchIssue().onBackPressed();

        // The proxy cuts only the first match, so the second open gets the whole list and page 1
        // shows.
        assertTrue(showsPage(openIssue(), 1));
    }

    @Test
    public void aPageCutOffInTransitIsFetchedAgainWhenTheIssueIsReopened() throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(cuttingProxy(server, "/1101/page-2-combined.pdf", true)));
        // The same open-and-leave as with the list, but here page 2's PDF is the download that
        // gets cut.
        launchIssue().onBackPressed();

        openIssue();

        // The cached page 2 must match the server's file byte for byte, so a half-length copy from
        // the cut answer fails.
        assertArrayEquals(Files.readAllBytes(new File(StandInServer.defaultDataDir(), "epaper/pages/1101/page-2.pdf").toPath()),
                Files.readAllBytes(new File(CachePaths.getCacheFilePath(app, "1101", 2)).toPath()));
    }

    /** Opens the issue as PublicationFragment.ReadSubCollectionVolume does, and waits until its four pages are ready. */
    private Activity openIssue() {
        Activity viewer = launchIssue();
        waitForPages();
        return viewer;
    }

    private Activity launchIssue() {
        // The config supplies the prefix and suffix that are stripped from the publication name.
        AppConfig config = AppConfig.initialize(app);
        ReadHistoryEntry entry = ReadHistoryEntry.createEntry("1101", "Delhi 12 December 2026", "",
                "http://cache.pages.example/covers/daily-delhi.png", "pdf", "11",
                "Daily Delhi".replace(config.settings.prefix, "").replace(config.settings.suffix, ""), "");
        return AppHost.launch(PdfViewerActivity.class,
                new Intent(app, PdfViewerActivity.class).putExtra("document", entry));
    }

    /** The files this process holds open whose path contains {@code part}. */
    private static List<String> openFiles(String part) throws IOException {
        List<String> open = new ArrayList<>();
        // /proc/self/fd holds one symbolic link per open descriptor, pointing at its target; this
        // exists on Linux only.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor that closes between the listing and this read has no link left, and
                // it is skipped in the catch below.
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                if (target.contains(part)) {
                    open.add(target);
                }
            } catch (IOException closed) {
            }
        }
        return open;
    }

    /**
     * Starts a proxy in front of the stand-in server that cuts the first answer whose URL ends with
     * {@code cut} off half-way, as a dropped connection does (sent chunked, or with its full length
     * announced); returns its port.
     */
    static int cuttingProxy(StandInServer server, String cut, boolean chunked) throws IOException {
        // Listens on loopback on a free port, with a backlog of 50.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // getAndSet returns false only the first time it is called, so only the first matching
        // answer is cut.
        AtomicBoolean done = new AtomicBoolean();
        Thread thread = new Thread(() -> {
            while (!proxy.isClosed()) {
                try (Socket client = proxy.accept()) {
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    // Request line: the method, then the absolute URL that an HTTP proxy receives,
                    // then the version.
                    String[] request = in.readLine().split(" ");
                    int length = 0;
                    // Headers run up to the blank line. "content-length:" is 15 characters, so
                    // substring(15) is the value; a request with no body leaves length at 0.
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
                    }
                    // Forwards the request to the local server, which is used as an HTTP proxy for
                    // the URL.
                    HttpURLConnection c = (HttpURLConnection) new URL(request[1]).openConnection(
                            new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port())));
                    c.setRequestMethod(request[0]);
                    if (length > 0) {
                        c.setDoOutput(true);
                        c.getOutputStream().write(in.readNBytes(length));
                    }
                    // Statuses of 400 and up carry their body in getErrorStream, which can be
                    // null; no body gives an empty array.
                    InputStream answer = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    byte[] body = answer == null ? new byte[0] : answer.readAllBytes();
                    boolean cutting = request[1].endsWith(cut) && !done.getAndSet(true);
                    String head = "HTTP/1.1 " + c.getResponseCode() + " -\r\nConnection: close\r\nContent-Type: " + c.getContentType()
                            + (cutting && chunked ? "\r\nTransfer-Encoding: chunked\r\n\r\n" + Integer.toHexString(body.length) : "\r\nContent-Length: " + body.length + "\r\n")
                            + "\r\n";
                    OutputStream out = client.getOutputStream();
                    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                    // A cut sends half the body, so 2000 bytes becomes 1000, and closing the
                    // socket at the end of the try leaves the client with a short answer.
                    out.write(body, 0, cutting ? body.length / 2 : body.length);
                } catch (Exception e) {
                }
            }
        });
        // As a daemon the proxy thread does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        return proxy.getLocalPort();
    }

    /** Waits until the read history counts the issue's four pages as downloaded. */
    private static void waitForPages() {
        // Up to 30 settle rounds, ending early at four downloaded pages, and then one more settle.
        for (int i = 0; i < 30 && downloadedPages() < 4; i++) {
            AppHost.settle();
        }
        AppHost.settle();
    }

    private static int downloadedPages() {
        List<ReadHistoryEntry> history = ReadHistoryEntry.getAllDocuments();
        // Setup empties the history, so its first entry is the issue under test; an empty history
        // counts 0.
        return history.isEmpty() ? 0 : history.get(0).getDownloadPages();
    }

    private static ViewPager pager(Activity viewer) {
        return (ViewPager) viewer.findViewById(R.id.pdf_pager);
    }

    /** The pager's item for a page (counted from 1), or null. */
    private static PageLoadingView pageView(Activity viewer, int page) {
        ViewPager pager = pager(viewer);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((PageLoadingView) pager.getChildAt(i)).pageNumber == page) {
                return (PageLoadingView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** True when the page is the current one and shows its page bitmap (not the spinner). */
    private static boolean showsPage(Activity viewer, int page) {
        PageLoadingView item = pageView(viewer, page);
        // The page must be the current item, and its item must already hold a PageView.
        return pager(viewer).getCurrentItem() == page - 1 && item != null && find(item, PageView.class) != null;
    }

    private static View find(View view, Class<?> type) {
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

    /** Taps the current page at a point given as fractions of the page as shown. */
    private static void tapPage(Activity viewer, float x, float y) {
        // The PageView of the current item, which is item + 1 in page numbers.
        View page = find(pageView(viewer, pager(viewer).getCurrentItem() + 1), PageView.class);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        touch(viewer, new float[] {at[0] + x * page.getWidth()}, at[1] + y * page.getHeight());
    }

    private static void swipeLeft(Activity viewer) {
        // The same right-to-left stroke as the image viewer test uses: x 280 to 40 along y 235.
        touch(viewer, new float[] {280, 240, 160, 80, 40}, 235);
        AppHost.settle();
        AppHost.draw(viewer);
        AppHost.settle();
    }

    /** Two fingers put down 20 px apart in the middle of the screen and spread to 220 px. */
    private static void pinchOut(Activity viewer) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        fingers[0].toolType = fingers[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        // The first finger goes down alone at x 150 as pointer 0.
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, fingers,
                new MotionEvent.PointerCoords[] {at(150)}, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int i = 0; i <= 10; i++) {
            // At step 0 the second finger goes down; pointer index 1 is shifted into the action to
            // say which pointer it is.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Steps go at 20 ms each. At step i the fingers are at 150 - 10i and 170 + 10i, so at
            // step 10 they reach 50 and 270, which are 220 px apart.
            viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * (i + 1), action, 2, fingers,
                    new MotionEvent.PointerCoords[] {at(150 - 10 * i), at(170 + 10 * i)}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts at 220 ms where it stopped, and the first lifts at 240 ms.
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, new MotionEvent.PointerCoords[] {at(50), at(270)}, 0, 0, 1, 1, 0, 0, 0, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 1, fingers,
                new MotionEvent.PointerCoords[] {at(50)}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static MotionEvent.PointerCoords at(float x) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        // Every pointer stays on y 235, the same line the swipes use.
        coords.y = 235;
        coords.pressure = 1;
        coords.size = 1;
        return coords;
    }

    /** A finger put down at xs[0], moved through the other xs and lifted, 10 ms a step. */
    private static void touch(Activity viewer, float[] xs, float y) {
        long down = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }
}
