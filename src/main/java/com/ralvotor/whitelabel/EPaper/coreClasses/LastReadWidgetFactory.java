/*
 * Supplies the rows of the last-read home screen widget from the read history. onCreate and
 * onDataSetChanged reload all ReadHistoryEntry documents. getViewAt builds one row per entry with
 * its name and a thumbnail, and attaches a fill-in intent holding the entry under "document". That
 * intent is merged with the click template set by LastReadWidgetProvider, so tapping a thumbnail
 * opens WidgetClickActivity with that entry.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.other.helper.CachePaths;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.ArrayList;

/********** Adapter class implementing RemoteViewsService.RemoteViewsFactory ********/
class  LastReadWidgetFactory implements RemoteViewsService.RemoteViewsFactory{

    private ArrayList<ReadHistoryEntry> documents = new ArrayList<ReadHistoryEntry>();
    private int appWidgetId;
    private Context context;

    public LastReadWidgetFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the service intent carries no widget id.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        documents = ReadHistoryEntry.getAllDocuments();
    }

    @Override
    public void onDataSetChanged() {
        // Runs after LastReadWidgetProvider.refreshWidgets notifies the stack view that its data
        // has changed.
        documents = ReadHistoryEntry.getAllDocuments();
    }

    @Override
    public void onDestroy() {
        documents.clear();
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {

        ReadHistoryEntry document = documents.get(position);

        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.last_read_widget_item
        );

        Bitmap thumbnail = null;
        // Thumbnails are looked up in this order: the cached file for page 1 of the document, then
        // a download from the entry's thumb URL, then the noimageavailable drawable.
        String path = CachePaths.fullCachePath(context, document.getDocumentId(), 1);
        File thumbFile = new File(path);
        if (thumbFile.exists())
            thumbnail = Helper.loadCroppedBitmap(thumbFile);
        else if (document.getThumbUrl() != null)
            thumbnail = Helper.downloadCroppedBitmap(document.getThumbUrl());

        if (thumbnail != null)
            remoteViews.setImageViewBitmap(R.id.iv_item_image, thumbnail);
        else
            remoteViews.setImageViewResource(R.id.iv_item_image, R.drawable.noimageavailable);

        remoteViews.setTextViewText(R.id.tv_item_name, document.getDocumentName());

        Bundle extras = new Bundle();
        // The entry goes in as a Serializable under "document", and the click handler must read it
        // back with the same key.
        extras.putSerializable("document", document);

        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        // Only the image is clickable. Its fill-in extras are combined with the stack view's
        // pending intent template.
        remoteViews.setOnClickFillInIntent(R.id.iv_item_image, fillInIntent);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a reload an id refers to whatever entry now sits at that
        // index.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
