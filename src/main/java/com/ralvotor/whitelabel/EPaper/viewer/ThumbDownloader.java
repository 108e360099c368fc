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
    String fileName;
    private String url;
    private String dir;
    private int pageCount = 0;

    /**
     * Constructor
     *
     * @param context
     */
    public ThumbDownloader(Context context) {
        //Yaha Tum context pass karoge jab ye class banaoge
        ThumbDownloader.appContext = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Method  : download
     * Task    : Downloader class ko iss class se call karoge tum
     */
    public void download() throws CodedException {

        // A page count of 0 is treated as unset.
        if (dir == null || fileName == null || url == null || pageCount==0) {
            throw new CodedException("Some values are null", "Some values are null");
        }
        // Returns right after starting the task; the thumbnail is not on disk when this call ends.
        new ThumbDownloadTask(appContext, url, dir, fileName, pageCount).execute();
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
    public static boolean hasThumbnail(Context context, int page) {
        String path = CachePaths.pounceFilePath(ViewerState.getDocumentId(), page);
        return FileCache.getCachedFile(context, path) != null;
    }
}
