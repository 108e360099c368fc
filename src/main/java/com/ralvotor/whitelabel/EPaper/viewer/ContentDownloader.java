/*
 * Drives page loading for the PDF and image viewers through static state that every instance
 * shares. The constructor stores the context and creates two receivers; start registers them and
 * stop unregisters them. downloadPdfPages configures a PdfDownloader from ViewerState's title and
 * document ids, while downloadImagePages runs a PageMetaTask. When a page list is supplied,
 * setPdfPages or setImagePages records the count and path in ViewerState, notifies the viewer,
 * broadcasts actionPdfListSizeAvailable and calls downloadThumbnails, which starts the thumbnail
 * and plugin downloads. startBackgroundTasks then runs a ListTask and a BestFitTask, which
 * cancelTasks can stop.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.EPaper.coreClasses.RWBroadcastReceiver;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.ArrayList;

public class ContentDownloader {

    /**
     * Static, so each new ContentDownloader replaces it and every static method works with the
     * context of the latest instance.
     */
    private static Context context;
    private static RWBroadcastReceiver downloadReceiver;
    /**
     * Set by downloadPdfPages; setPdfPages calls it, so calling that first ends in a
     * NullPointerException that is caught and logged.
     */
    private static PdfViewerActivity pdfViewer;
    private static ImageViewerActivity imageViewer;
    /**
     * Assigned by setPdfPages and passed to BestFitTask by startBackgroundTasks; it is still null
     * there if no PDF list has been set.
     */
    private static ArrayList<CacheKeyHolder> pdfPages;
    private static ArrayList<PageMeta> imagePages;
    private static RWBroadcastReceiver cancelReceiver;

    private static ListTask listTask;
    private static BestFitTask bestFitTask;
    private PageMetaTask metaTask;

    public ContentDownloader(Context context) {
        ContentDownloader.context = context;
        // Each constructor call replaces both static receivers, so stop unregisters only the pair
        // made by the most recent instance.
        downloadReceiver = new RWBroadcastReceiver();
        cancelReceiver = new RWBroadcastReceiver();
    }

    public void start() {
        try {
            // A registration failure is printed, not thrown, so start never fails for the caller.
            context.registerReceiver(downloadReceiver, new IntentFilter(ViewerEvents.actionCancelContent));
            context.registerReceiver(cancelReceiver, new IntentFilter(ViewerEvents.actionCancelPdf));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // If the first unregister throws, for example because start was never called, the
            // second is skipped and only a log line remains.
            context.unregisterReceiver(downloadReceiver);
            context.unregisterReceiver(cancelReceiver);
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader IllegalArgumentException " + e.getMessage());
        }
    }

    public void downloadPdfPages(PdfViewerActivity viewer, PdfDownloadTask.DownloadListener listener) throws CodedException {
        // Throws before any state changes; a CodedException raised later while configuring or
        // starting the download is logged and not rethrown.
        if (ViewerState.getDocumentId() == null || ViewerState.getTitleId() == null) {
            throw new CodedException("Some values are null", "Volume id or type can not be blank");
        }
        pdfViewer = viewer;
        PdfDownloader pdfDownloader = new PdfDownloader(context);
        try {
            AppConfig.initialize(context);
            pdfDownloader.setUrl("http://www.epaperhost.example/read/pagesapi/pdfs/" + ViewerState.getTitleId() + "/" + ViewerState.getDocumentId());
            pdfDownloader.setDocumentId(CachePaths.plainName(ViewerState.getDocumentId()));
            pdfDownloader.setFileName(CachePaths.getDataV1Suffix());
            pdfDownloader.setListener(listener);
            pdfDownloader.startDownload();
        } catch (CodedException re) {
            Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader RWException :: e.message " + re.getMessage());
        }
    }

    public void downloadImagePages(ImageViewerActivity viewer) throws CodedException {
        // Same id check as the PDF path; only the viewer reference is kept before the page
        // metadata request.
        if (ViewerState.getDocumentId() == null || ViewerState.getTitleId() == null) {
            throw new CodedException("Some values are null", "Volume id or type can not be blank");
        }
        imageViewer = viewer;
        fetchPageMeta();
    }

    private void fetchPageMeta() {
        AppConfig.initialize(context);
        String url = "http://api.epaperhost.example/v1/volume/pagemeta/volume_id/" + ViewerState.getDocumentId();
        metaTask = new PageMetaTask(context, url);
        // Plain execute() uses the default executor, unlike the thread-pool execution in
        // startBackgroundTasks.
        metaTask.execute();
    }

    public static void cancelTasks() {
        // cancel(false) flags the tasks without interrupting them; tasks never started are null
        // and skipped.
        if (bestFitTask != null) {
            bestFitTask.cancel(false);
        }
        if (listTask != null) {
            listTask.cancel(false);
        }
    }

    public static void setPdfPages(ArrayList<CacheKeyHolder> pages, String path) {
        try {
            // ViewerState and the viewer are updated before pdfPages is stored, so if
            // onPageListReady throws, pdfPages keeps its old value and no thumbnails are
            // requested; a null list fails here and is only logged.
            ViewerState.setPageCount(pages.size());
            ViewerState.setDocumentPath(path);
            pdfViewer.onPageListReady();
            Intent sendIntent = new Intent(ViewerEvents.actionPdfListSizeAvailable);
            pdfViewer.sendBroadcast(sendIntent);
            pdfPages = pages;
            downloadThumbnails(pdfPages.size());
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader RWException :: e.message " + e.getMessage());
        }
    }

    public static void setImagePages(ArrayList<PageMeta> pages, String key) {
        try {
            ViewerState.setPageCount(pages.size());
            ViewerState.setDocumentPath(key);
            imageViewer.onPageListReady();
            Intent sendIntent = new Intent(ViewerEvents.actionPdfListSizeAvailable);
            // Sent through the static context, where the PDF path sends through the viewer.
            context.sendBroadcast(sendIntent);
            imagePages = pages;
            downloadThumbnails(imagePages.size());
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader RWException :: e.message " + e.getMessage());
        }
    }

    /**
     * The plugin block sits outside the thumbnail try, so a thumbnail setup failure is logged and
     * the plugin download still runs.
     */
    public static void downloadThumbnails(int pageCount) {
        ThumbDownloader thumbDownloader = new ThumbDownloader(context);
        try {
            AppConfig.initialize(context);
            thumbDownloader.setUrl("http://www.epaperhost.example/read/pagemeta/getthumb/" + ViewerState.getDocumentId());
            thumbDownloader.setDir(CachePaths.rootPath(ViewerState.getDocumentId()));
            thumbDownloader.setFileName(CachePaths.getThumbSuffix());
            thumbDownloader.setPageCount(pageCount);
            thumbDownloader.download();
        } catch (CodedException re) {
            Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader RWException :: e.message " + re.getMessage());
        } catch (Exception e) {
            Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader RWException :: e.message " + e.getMessage());
        }
        {
            PluginDownloader pluginDownloader = new PluginDownloader(context);
            // Only CodedException is caught here; any other exception reaches the caller, which in
            // setPdfPages and setImagePages is caught and logged.
            try {
                AppConfig.initialize(context);
                pluginDownloader.setUrl(AppConfig.volumePagesUrl + "volume_id/" + ViewerState.getDocumentId());
                pluginDownloader.setDir(CachePaths.plainPath(ViewerState.getDocumentId()));
                pluginDownloader.setFileName(CachePaths.getPluginSuffix());
                pluginDownloader.startDownload();
            } catch (CodedException re) {
                Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader RWException :: e.message " + re.getMessage());
            }
        }
    }

    @SuppressLint("NewApi")
    public static void startBackgroundTasks(ArrayList<PageSource> mPages) {

        listTask = new ListTask(context, ViewerState.getDocumentId(), mPages);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            listTask.execute();
        }


        bestFitTask = new BestFitTask(context, ViewerState.getDocumentId(), pdfPages);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bestFitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            bestFitTask.execute();
        }
    }

    public static void setPluginList(ArrayList<PluginItem> list) {
        // A null list throws here, before ViewerState is updated.
        Logger.log("com.ralvotor.app.v3.viewer.ContentDownloader setPluginList  pluginList " + list.size());
        ViewerState.setSections(list);
    }
}
