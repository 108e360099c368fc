/*
 * Tests for each row of the settings list. The helpers open SettingsActivity from a screen's menu,
 * tap a row by its title, accept the confirmation dialog, and unwrap the intent offered in a
 * chooser. openSettings and tapRow are package-visible and also used by
 * NotificationControlActivityTest. The cases cover the about screen's text, clearing read history
 * and the cache after confirming, the feedback, share and store intents, and a widget category
 * choice that shows up in a widget created afterwards.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.LastReadActivityTest;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivityTest;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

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
    public void aboutUsShowsTheAppsNameVersionAndSite() {
        SettingsActivity settings = openSettings(AppHost.launch(SplashActivity.class, null));
        tapRow(settings, "About Us");

        Activity about = AppHost.follow(settings);
        assertEquals(CustomMenuActivity.class, about.getClass());
        String text = AppHost.screenText(about);
        // The version number is left open; only the text before and after it is pinned.
        assertTrue(text, text.startsWith("About Us\nDemo News Reader\nVersion ") && text.endsWith("https://www.newsreader.example/\n"));
    }

    @Test
    public void clearOfflineDataEmptiesTheReadHistory() throws Exception {
        // Opens the e-paper home and reads two issues, so the history is not empty before it is
        // cleared.
        Activity epaper = HomeActivityTest.openEpaperHome();
        LastReadActivityTest.readTwoIssues();
        SettingsActivity settings = openSettings(epaper);

        tapRow(settings, "Clear Offline Data");
        confirm();

        // Nothing is removed until confirm() accepts the dialog.
        assertEquals(0, ReadHistoryEntry.getAllDocuments().size());
    }

    @Test
    public void clearCacheDeletesTheCacheFolder() {
        SettingsActivity settings = openSettings(AppHost.launch(SplashActivity.class, null));
        File[] cached = app.getCacheDir().listFiles();
        // Precondition: launching has put files in the cache, otherwise the loop below would prove
        // nothing.
        assertTrue(cached.length > 0);

        tapRow(settings, "Clear Cache");
        confirm();

        // Only files that existed before clearing are checked; anything created afterwards is not.
        for (File file : cached) {
            assertFalse(file.getPath(), file.exists());
        }
    }

    @Test
    public void feedbackWritesAnEmailToTheHelpdesk() {
        SettingsActivity settings = openSettings(AppHost.launch(SplashActivity.class, null));
        tapRow(settings, "Feedback");

        // The mail intent comes wrapped in a chooser.
        Intent mail = chosen(settings);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"helpdesk@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback For Demo News Reader Android Application", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body carries device details, checked here through the model line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\tModel Name : "));
    }

    @Test
    public void rateUsOpensTheAppsStorePage() {
        SettingsActivity settings = openSettings(AppHost.launch(SplashActivity.class, null));
        tapRow(settings, "Rate Us");

        // Unlike feedback and share, this intent is started directly, with no chooser.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jansattaepaper.android", store.getDataString());
    }

    @Test
    public void shareAppSharesTheAppsLink() {
        SettingsActivity settings = openSettings(AppHost.launch(SplashActivity.class, null));
        tapRow(settings, "Share App");

        Intent share = chosen(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Demo News Reader Application Link : \nhttps://www.newsreader.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChosenWidgetCategoryIsTheOneTheWidgetShows() {
        SettingsActivity settings = openSettings(AppHost.launch(SplashActivity.class, null));
        tapRow(settings, "Change Widget Category");

        // The picker is the list of the latest alert dialog; its rows are rendered through the
        // adapter to read their names.
        ListView picker = ShadowAlertDialog.getLatestAlertDialog().getListView();
        String names = "";
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            names += AppHost.screenText(picker.getAdapter().getView(i, null, picker));
        }
        assertEquals("Top News\nIndia\nWorld\nBusiness\nSports\nEntertainment\n", names);
        // Index 3 is the fourth entry, Business.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating a widget after the choice makes the provider build its views from the chosen
        // category; settle lets that finish.
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        AppHost.settle();
        assertEquals("Markets close higher as tech shares rally",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.desc)).getText().toString());
    }

    /** Settings, from the screen's menu (feed home or e-paper home). */
    static SettingsActivity openSettings(Activity from) {
        // Selects action_settings as if chosen from the options menu.
        shadowOf(from).clickMenuItem(R.id.action_settings);
        return (SettingsActivity) AppHost.follow(from);
    }

    /** Taps the settings row with this title. */
    static void tapRow(SettingsActivity settings, String title) {
        ListView list = (ListView) settings.findViewById(R.id.settingList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are the row titles themselves.
            if (title.equals(list.getAdapter().getItem(i))) {
                // Passes the position as the item id too.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // The failure message lists the rows that are present.
        throw new AssertionError("no row " + title + " in " + AppHost.screenText(list));
    }

    /** Answers "Yes" in the confirmation dialog. */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmed action run before the caller asserts.
        AppHost.settle();
    }

    /** The intent offered in the chooser the screen started. */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Fails unless the screen started a chooser; the intent offered is in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
