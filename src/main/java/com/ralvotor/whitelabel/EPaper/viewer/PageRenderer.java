/*
 * Renders a rectangular region of a PDF page into a new ARGB_8888 bitmap through one static
 * MuPDFCore. The core is opened lazily from the document's cache file, using the page's timestamp
 * as its password. It stays open across calls until destroyCore runs. The result is null when the
 * bitmap cannot be allocated or the core cannot be opened or authenticated.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.artifex.mupdf.MuPDFCore;
import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.other.AppLogger;

/**
 * Renders page regions of a PDF document through a shared MuPDF core.
 */
public class PageRenderer {

    private static MuPDFCore core;
    /**
     * If authentication fails, core stays non-null while coreReady is false. The core is therefore
     * not reopened, and every later call returns null until destroyCore clears it.
     */
    public static Boolean coreReady = false;

    public static Bitmap renderPage(Context context, int pageNumber, Rect mBounds, Point mSize) {
        String filePath = CachePaths.getCacheFilePath(context, ViewerState.getDocumentId(), pageNumber);
        try {
            ViewerState.getPage(pageNumber).getTimestamp();
        } catch (CodedException e) {
        }
        Bitmap render = null;
        Bitmap bitmap = null;
        try {
            int patchWidth = mBounds.width();
            int patchHeight = mBounds.height();
            // The bitmap has the size of the requested region. mSize is the full rendered page
            // size that the region's left, top, width and height are taken from. Allocation
            // failures leave bitmap null, so null is returned.
            bitmap = Bitmap.createBitmap(patchWidth, patchHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {

        } catch (Exception ex) {

        }
        if (bitmap != null) {
            if (core == null) {
                try {
                    coreReady = openCore(filePath, ViewerState.getPage(pageNumber).getTimestamp());
                } catch (CodedException e) {
                    e.printStackTrace();
                }
            }
            if (core != null) {
                if (coreReady) {
                    core.drawPage(-2, bitmap, mSize.x, mSize.y, mBounds.left, mBounds.top, mBounds.width(), mBounds.height());
                } else {
                    bitmap = null;
                }
                render = bitmap;
            }
        }
        return render;
    }

    private static Boolean openCore(String filePath, String mPassword) {
        core = MuPDFCore.openFile(filePath);
        AppLogger.Logger.log("com.ralvotor.app.viewer.HQDelivery MUPdfView :: core" + core);
        // The open counts as ready when the file needs no password or the given password is
        // accepted.
        return core != null && (!core.needsPassword() || core.authenticatePassword(mPassword));
    }

    public static void destroyCore() {
        AppLogger.Logger.log("com.ralvotor.app.viewer.HQDelivery doDestroyCore() starts ");
        if (core != null) {
            MuPDFCore.destroy(core.handle);
            // Clearing core makes the next renderPage reopen the file and reassign coreReady.
            core = null;
        }
    }
}
