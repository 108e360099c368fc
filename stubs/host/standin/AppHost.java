// Stand-in for the Android host's activity launching: Robolectric starts no activity the app asks for, so this does.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

public class AppHost {

    private static StandInServer server;

    /** Points the app's HTTP at the stand-in server, as the host's network would. */
    public static void useServer(StandInServer server) {
        AppHost.server = server;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The device's media player plays the server's audio (as a five-minute stream).
        for (String url : server.mediaUrls()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(300000, 0));
        }
    }

    /** Starts the activity, then each activity it starts in turn, until the screen settles. */
    public static Activity launch(Class<? extends Activity> activityClass, Intent intent) {
        return follow(Robolectric.buildActivity(activityClass, intent).setup().get());
    }

    /** Launches each activity that the given one starts, in turn, until the screen settles; returns the last. */
    public static Activity follow(Activity activity) {
        for (int quiet = 0; quiet < 4; ) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component counts as quiet and is dropped; Android would resolve
            // such an implicit intent to a matching activity.
            if (next == null || next.getComponent() == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            try {
                // The previous activity is never paused or stopped here, as Android would do when
                // this one comes to the front.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    /** Runs each service the app has started, as the host does, until it stops itself (at most ~5 s each). */
    public static void runServices() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Service service;
            try {
                service = Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Service.class), next).create().startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (int i = 0; i < 10 && !shadowOf(service).isStoppedBySelf(); i++) {
                settle();
            }
        }
        settle();
    }

    /** Presses back on the top activity and hands its result to the activity below that started it for one, as the host does; returns the screen once settled. */
    public static Activity back(Activity top, Activity below) {
        top.onBackPressed();
        // A result is handed over only when one was set; Android also delivers RESULT_CANCELED
        // with no data.
        if (top.isFinishing() && shadowOf(top).getResultIntent() != null) {
            shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        return follow(top.isFinishing() ? below : top);
    }

    /**
     * Runs the main looper, its clock and frames going on (at least 20 rounds of 50 ms), until the app's
     * work is done: for 8 rounds the server has answered every request and no new one came, the
     * main looper is idle and no other thread is working; at most a minute.
     */
    public static void settle() {
        long end = System.nanoTime() + Duration.ofMinutes(1).toNanos();
        for (int round = 0, quiet = 0, seen = -1; (round < 20 || quiet < 8) && System.nanoTime() < end; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int answered = server == null ? 0 : server.answered();
            int received = server == null ? 0 : server.received();
            quiet = answered == received && received == seen && shadowOf(Looper.getMainLooper()).isIdle() && !working() ? quiet + 1 : 0;
            seen = received;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True while a thread other than this one runs Java code (not waiting, nor blocked in a native call): the app has work in hand. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                    && stack.length > 0 && !stack[0].isNativeMethod()) {
                return true;
            }
        }
        return false;
    }

    /** Draws the window once, as the screen's next frame would: views draw (onDraw) and finish scrolling. */
    public static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    /** The texts the screen shows, in layout order. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** The texts a part of the screen shows, in layout order. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the window into a PNG file (needs native graphics). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
