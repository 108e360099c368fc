/*
 * Takes page numbers from the front of the given list in the background, renders each page not yet
 * in the store from its cached PDF to a screen-fitted bitmap, and broadcasts the outcome with the
 * page number. When done, it posts a retry of BestFitGenerator's queue to the main thread.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.artifex.mupdf.MuPDFCore;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.List;

/**
 * Renders the queued pages of BestFitGenerator into fit bitmaps (the page scaled to fit the
 * screen), each kept in the encrypted page store, and broadcasts actionBestFitGenerated (or
 * actionPdfGenerateError) with the "pagenum" extra. Pages already in the store are skipped.
 */
public class GeneratorTask extends AsyncTask<List<Integer>, Void, Void> {
    private Context context;

    public GeneratorTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(List<Integer>... params) {
        List<Integer> queue = params[0];
        // The list is read and shrunk in place, so the caller's list empties as pages are handled;
        // cancelling stops the loop before the next page.
        while (!isCancelled() && queue.size() > 0) {
            Integer page = queue.get(0);
            if (!EncryptedBitmapStore.hasCachedPage(context, page)) {
                generatePage(page);
            }
            // page is an Integer, so this removes that value, not the element at that index.
            queue.remove(page);
        }
        return null;
    }

    private void generatePage(int page) {
        // Stays the error action unless the save succeeds, so a missing file, a refused password,
        // an exception or a failed save all report an error.
        Intent result = new Intent(ViewerEvents.actionPdfGenerateError);
        MuPDFCore core = MuPDFCore.openFile(CachePaths.getCacheFilePath(context, ViewerState.getDocumentId(), page));
        try {
            if (core != null && (!core.needsPassword() || core.authenticatePassword(ViewerState.getPage(page).getTimestamp()))) {
                PointF size = core.getPageSize(0);
                DisplayMetrics metrics = Helper.getDisplayMetrics(context);
                // Width and height scale by the same factor: a 612x792 page on a 1080x1920 screen
                // gives min(1.765, 2.424), so a bitmap of about 1080x1397.
                float scale = Math.min(metrics.widthPixels / size.x, metrics.heightPixels / size.y);
                int width = (int) (size.x * scale);
                int height = (int) (size.y * scale);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                core.drawPage(0, bitmap, width, height, 0, 0, width, height);
                if (EncryptedBitmapStore.saveEncryptedPage(context, bitmap, page)) {
                    result.setAction(ViewerEvents.actionBestFitGenerated);
                }
                bitmap.recycle();
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger.log("com.ralvotor.app.v3.viewer.GeneratorTask page " + page + " :: " + e);
        } finally {
            if (core != null) {
                MuPDFCore.destroy(core.handle);
            }
        }
        result.putExtra("pagenum", page);
        context.sendBroadcast(result);
    }

    /**
     * Pages queued while this task was ending are taken up once it has finished.
     */
    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread, so this Handler posts the retry there, to run
        // after the current call returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                BestFitGenerator.getInstance().retryProcessQueue();
            }
        });
    }
}
