package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class ThumbDownloader {

    private static Context appContext;
    private static String TAG = "com.ralvotor.whitelabel.paper.viewer.ThumbDownloader";
    String fileKey;
    private String volumeId;
    private String serverUrl;
    private int pageNumber = 0;

    /**
     * Constructor
     *
     * @param context
     */
    public ThumbDownloader(Context context) {
        //Yaha Tum context pass karoge jab ye class banaoge
        ThumbDownloader.appContext = context;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }


    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Method  : download
     * Task    : Downloader class ko iss class se call karoge tum
     */
    public void download() throws CodedException {

        // pageNumber 0 is treated as unset, so page numbers passed here are expected to start at
        // 1.
        if (serverUrl == null || fileKey == null || volumeId == null || pageNumber==0) {
            throw new CodedException("Some values are null", "Some values are null");
        }
        // Returns right after starting the task; the thumbnail is not on disk when this call ends.
        new ThumbDownloadTask(appContext, volumeId, serverUrl, fileKey, pageNumber).execute();
    }

    /**
     * Page list ko ContentDownloader ke hawale karta hai.
     */
    public static void persistPageList(ArrayList<PageSource> pageList) {
        ContentDownloader.startBackgroundTasks(pageList);
    }

    /**
     * Relies on the static context set by a constructor; calling before any ThumbDownloader exists
     * uses a null context.
     */
    public static Bitmap getThumbnail(int position) {
        Bitmap bitmap = null;
        String path = CachePaths.pounceFilePath(ViewerState.getDocumentId(), position);
        File f = CachePaths.getDataFile(appContext, path);

        if (f != null) {
            try {
                // Returns null for an unreadable or missing image instead of throwing; callers
                // must null-check.
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            } catch (OutOfMemoryError e) {
                Logger.info(TAG + " getImage OutOfMemoryError :: e " + e.getMessage());
            } catch (Exception e) {
                Logger.info(TAG + " getImage Exception :: e " + e.getMessage());
            }


        }
        return bitmap;
    }


    /**
     * Thumbnail file cache mein hai ya nahi, ye check karta hai.
     */
    public static boolean hasThumbnail(Context context, int pageIndexZeroBased) {
        String path = CachePaths.pounceFilePath(ViewerState.getDocumentId(), pageIndexZeroBased);
        return FileCache.getCachedFile(context, path) != null;
    }
}
