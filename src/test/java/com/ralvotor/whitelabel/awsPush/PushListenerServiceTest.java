/*
 * Tests push handling. push() delivers a GCM RECEIVE broadcast carrying an alert, a type and one
 * key/value extra, runs the services that were started, and returns the first notification posted.
 * openStarted() launches the activity the app last started. With the app in front, a push opens a
 * dialog screen whose positive button leads on. After the process is marked cached, each type's
 * notification opens its own screen, and an unknown post id ends in the network-error toast and a
 * finishing screen. A separate test checks the quiet-hours edges.
 */
package com.ralvotor.whitelabel.awsPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushListenerServiceTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void pushesShowAndOpenTheirScreens() throws Exception {
        AppConfig.save(app, null);
        AppHost.launch(SplashActivity.class, null);

        // In front: the push shows in a dialog whose "Read" opens its page.
        push("Sale today", "WEB_PROMOTION", "web_url", "http://www.newsreader.example/sale");
        // In front, the push starts the dialog activity instead of posting a notification.
        Activity dialogScreen = openStarted();
        assertEquals(PushNotificationDailogActivity.class, dialogScreen.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button ("Read") starts the page named by web_url.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(WebViewActivity.class, AppHost.follow(dialogScreen).getClass());

        // In the background: each type posts a notification whose tap opens its screen.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
        // Each row holds the type, the extra's key, the extra's value and the screen expected.
        // OPEN_APP sends an extra with an empty key and an empty value.
        Object[][] pushes = {
                {"WEB_PROMOTION", "web_url", "http://www.newsreader.example/sale", WebViewActivity.class},
                {"post_promotion", "post_id", "1001", StoryDetailActivity.class},
                {"TITLE_PROMOTION", "content", "11", TitleDescriptionActivity.class},
                {"OPEN_APP", "", "", MainActivityNewDesign.class},
        };
        for (Object[] p : pushes) {
            Notification n = push("News for " + p[0], (String) p[0], (String) p[1], (String) p[2]);
            // The alert sent as "default" becomes the notification's text.
            assertEquals("News for " + p[0], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Fires the notification's PendingIntent; openStarted then launches whatever it
            // started.
            n.contentIntent.send();
            assertEquals(p[3], openStarted().getClass());
        }
        // A post not in the home feed (paged to its end) shows no other story: the message, and the screen closes.
        push("News", "post_promotion", "post_id", "9999").contentIntent.send();
        assertTrue(openStarted().isFinishing());
        assertEquals(AppConfig.networkErrorMessage, ShadowToast.getTextOfLatestToast());
    }

    /** Delivers a GCM message as the GCM service does, and returns the notification it posted (if any). */
    private Notification push(String alert, String type, String key, String value) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications makes get(0) below this push's own notification.
        nm.cancelAll();
        // Grants the permission GCM senders hold, so the app's receiver accepts the broadcast
        // below.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The package category and the configured sender id make the broadcast look like one
        // delivered by GCM.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("from", PushSettings.senderId).putExtra("default", alert).putExtra("type", type).putExtra(key, value));
        // settle delivers the broadcast; runServices then runs the listener service that the
        // receiver started.
        AppHost.settle();
        AppHost.runServices();
        // Returns null when nothing was posted, as in the foreground case, where a dialog screen
        // opens instead.
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    /** Launches the activity the app has just started, as the host does. */
    private Activity openStarted() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The class comes from the intent's component, and the intent itself is passed so its
        // extras reach the launched screen.
        return AppHost.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    @Test
    public void quietHoursRunFromTenAtNightToSevenInTheMorning() {
        // The window starts at 22:00 inclusive, wraps past midnight, and ends at 07:00 exclusive,
        // so 21:59 and 07:00 are outside it.
        assertFalse(PushListenerService.isQuietHours(at(21, 59)));
        assertTrue(PushListenerService.isQuietHours(at(22, 0)));
        assertTrue(PushListenerService.isQuietHours(at(23, 30)));
        assertTrue(PushListenerService.isQuietHours(at(0, 15)));
        assertTrue(PushListenerService.isQuietHours(at(6, 59)));
        assertFalse(PushListenerService.isQuietHours(at(7, 0)));
        assertFalse(PushListenerService.isQuietHours(at(12, 30)));
    }

    /**
     * Only the hour and minute are set; the date and seconds stay as they are now.
     */
    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }
}
