package com.ralvotor.whitelabel.widget.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetProviderTest {

    // The first two stories of the widget's category (101) in the stand-in feed; the first has no thumbnail.
    private static final String FIRST = "Metro line to the airport opens for commuters";
    private static final String SECOND = "Leaders agree on a new climate fund at the summit";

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
    public void widgetShowsAStoryStepsToTheNextAndOpensIt() throws Exception {
        AppConfig.save(app, null);
        AppHost.launch(SplashActivity.class, null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SimpleWidgetProvider.class)));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        AppHost.settle();
        assertEquals(FIRST, text(widgets, id));

        // Robolectric also hands an explicit broadcast to every other receiver whose filter matches;
        // the system gives it to the named one only, so the other widget's receiver is taken out.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AppWidgetProvider && !(w.broadcastReceiver instanceof SimpleWidgetProvider)) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        widgets.getViewFor(id).findViewById(R.id.sync_button).performClick();
        AppHost.settle();
        assertEquals(SECOND, text(widgets, id));

        widgets.getViewFor(id).findViewById(R.id.rr).performClick();
        AppHost.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity story = AppHost.launch(StoryDetailActivity.class, next);
        assertTrue(AppHost.screenText(story), AppHost.screenText(story).contains(SECOND));
    }

    private static String text(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.desc)).getText().toString();
    }
}
