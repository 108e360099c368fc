/*
 * Checks the full-screen clip image. A listed clip's image URL is passed in by extra, and the test
 * reads the TouchImageView's matrix to confirm two things: the image is fitted to the view, and a
 * double tap doubles that scale.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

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

    /**
     * The matrix has nine values, and MSCALE_X is the horizontal scale; both assertions compare
     * against this one number.
     */
    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void clipImageShowsFittedAndDoubleTapZoomsIt() {
        // Nothing in the app starts this screen; it is opened by its extra with a listed clip's image.
        ClipsListActivity list = ClipsListActivityTest.openClips();
        ClipImageActivity screen = (ClipImageActivity) AppHost.launch(ClipImageActivity.class,
                new Intent(list, ClipImageActivity.class).putExtra("clip_image_url", list.clips.get(0).getImageUrl()));
        TouchImageView image = (TouchImageView) screen.findViewById(R.id.wvClipImage);
        Drawable clip = image.getDrawable();
        // The served image is 48 by 32 pixels, the sizes the expected fit below is built from.
        assertEquals(48, clip.getIntrinsicWidth());
        assertEquals(32, clip.getIntrinsicHeight());
        // Fitting keeps the whole image visible, so the smaller ratio wins. In a 480 by 480 view
        // that is min(10, 15) = 10, and the double tap should then give 20.
        float fit = Math.min(image.getWidth() / 48f, image.getHeight() / 32f);
        assertEquals(fit, scale(image), 0.01f);

        long t = SystemClock.uptimeMillis();
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        // Two down/up pairs at the view's centre form the double tap, with the second down 150 ms
        // after the first.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2 * fit, scale(image), 0.01f);
    }
}
