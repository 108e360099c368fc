/*
 * One Robolectric test opens Settings from the feed home with SettingsActivityTest's helpers, taps
 * "Push Notification" to reach NotificationControlActivity, and switches the sound off. It then
 * reads the preference file directly to check that the switch wrote false under the file name and
 * key the push listener uses.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jansattaepaper.android.R;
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
public class NotificationControlActivityTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
        // A null config means the splash screen fetches its config from this server.
        AppConfig.save(app, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSwitchedOffSoundIsKeptWhereThePushListenerReadsIt() {
        SettingsActivity settings = SettingsActivityTest.openSettings(AppHost.launch(SplashActivity.class, null));
        SettingsActivityTest.tapRow(settings, "Push Notification");
        Activity push = AppHost.follow(settings);
        assertEquals(NotificationControlActivity.class, push.getClass());

        CompoundButton sound = (CompoundButton) push.findViewById(R.id.soundSwitch);
        // The switch starts on, matching the default of true used below.
        assertTrue(sound.isChecked());
        sound.performClick();

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = app.getSharedPreferences("notification_enable_database", 0);
        // With a default of true, a missing key fails too, so the switch must have written false.
        assertFalse(prefs.getBoolean("IsPushNotoficationSoundEnabled", true));
    }
}
