/*
 * Checks the last-read home-screen widget. The app is started through its splash screen and two
 * read issues are recorded. Robolectric's widget manager then creates the widget and inflates its
 * stack view, whose adapter must list the issues newest first and fetch a cover from the server.
 * The test rebuilds a tap as a host would, filling the view's click template with one entry, and
 * launches WidgetClickActivity with it to check that it forwards to the PDF viewer.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.LastReadActivityTest;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LastReadWidgetProviderTest {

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
    public void widgetListsLastReadIssuesAndATapOpensOneInTheViewer() throws Exception {
        // Saving a null config and launching the splash screen prepares the app the way
        // openEpaperHome does, before any history is written.
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        AppHost.launch(SplashActivity.class, null);
        LastReadActivityTest.readTwoIssues();

        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // A home screen applies the widget's views in an AppWidgetHostView, as setRemoteAdapter needs.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        // Creates a widget id for the provider with the widget layout and returns it; the views
        // are read back by that id.
        int widgetId = shadowOf(manager).createWidget(LastReadWidgetProvider.class, R.layout.widget);
        AdapterView<?> stack = (AdapterView<?>) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.stack_view);
        Adapter items = stack.getAdapter();
        // Two entries, in the same order as the last-read list: the later-saved Delhi issue first.
        assertEquals(2, items.getCount());
        assertEquals("Delhi 12 December 2026", ((TextView) items.getView(0, null, stack).findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("Chandigarh 11 December 2026", ((TextView) items.getView(1, null, stack).findViewById(R.id.tv_item_name)).getText().toString());
        assertTrue(server.requests().contains("GET http://cache.pages.example/covers/daily-delhi.png"));

        // The host fills the widget's click template with the tapped item's extras.
        Intent fillIn = new Intent().putExtra("document", ReadHistoryEntry.getAllDocuments().get(0));
        // The template PendingIntent is read from the stack view's tag. Copying its saved intent
        // before fillIn leaves the original untouched. With flags 0, fillIn merges the extras and
        // sets only those other fields the template leaves empty.
        Intent tap = new Intent(shadowOf((PendingIntent) stack.getTag()).getSavedIntent());
        tap.fillIn(fillIn, 0);
        // setup takes the activity through create, start and resume; after that it must have
        // started the viewer.
        Activity click = Robolectric.buildActivity(WidgetClickActivity.class, tap).setup().get();
        Intent viewer = shadowOf(click).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("1101", ((ReadHistoryEntry) viewer.getSerializableExtra("document")).getDocumentId());
    }
}
