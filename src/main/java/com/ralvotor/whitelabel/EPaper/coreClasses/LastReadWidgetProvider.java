/*
 * Sets up and refreshes the last-read stack widget. onUpdate binds each widget's stack view to
 * LastReadWidgetService with its own widget id and sets a click template that launches
 * WidgetClickActivity. refreshWidgets, called from WidgetUpdateService, asks the manager to reload
 * the data of every instance, which reaches LastReadWidgetFactory.onDataSetChanged.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.jansattaepaper.android.R;

public class LastReadWidgetProvider extends AppWidgetProvider {

    public static String widgetUpdateAction = "com.ralvotor.app.widget.WIDGET_UPDATE";

    public LastReadWidgetProvider() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Everything goes to the base class, which dispatches the standard widget broadcasts to
        // onUpdate, onDeleted, onEnabled and onDisabled.
        super.onReceive(context, intent);
    }

    public static void refreshWidgets(Context context) {
        ComponentName cn = new ComponentName(context, LastReadWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(cn);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        // Covers all instances of this provider, and each instance's factory reloads its list.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.stack_view);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; ++i) {

            Intent serviceIntent = new Intent(context, LastReadWidgetService.class);
            serviceIntent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]
            );

            // Intents that differ only in extras count as equal, so the widget id is written into
            // the data URI to give each widget its own factory instead of a shared one.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
            remoteView.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, serviceIntent);
            remoteView.setEmptyView(R.id.stack_view, R.id.empty_view);

            // Template for row clicks. Each row's fill-in intent adds the chosen document to it.
            Intent clickIntent = new Intent(context, WidgetClickActivity.class);
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 0, flags 0 and an identical intent are used for every widget, so all
            // widgets share one pending intent.
            PendingIntent clickPI = PendingIntent.getActivity(context, 0,
                    clickIntent, 0);

            remoteView.setPendingIntentTemplate(R.id.stack_view, clickPI);

            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
