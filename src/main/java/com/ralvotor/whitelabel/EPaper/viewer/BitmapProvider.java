package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Thin façade that hands out page + thumbnail bitmaps to the viewer.
 */
public class BitmapProvider {

    /**
     * Page bitmap from EncryptedBitmapStore.
     */
    public static Bitmap getPageBitmap(Context context, int position) {
        // Page images come from the encrypted store, thumbnails from the plain cache file.
        return EncryptedBitmapStore.loadPageBitmap(context, position);
    }

    /**
     * Thumbnail bitmap, or {@code null} if not available.
     */
    public static Bitmap getThumbnailBitmap(Context context, int position) {
        return ThumbDownloader.getThumbnail(position);
    }
}
