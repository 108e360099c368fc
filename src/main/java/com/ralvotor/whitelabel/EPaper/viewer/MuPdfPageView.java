package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Page view used by the MuPDF page adapter.
 */
public class MuPdfPageView extends PageView {

    /**
     * The page bitmap is passed through to PageView unchanged.
     */
    public MuPdfPageView(final Context context,      final Bitmap pageBitmap,
                         final int pagenum, final Point parent) {
        super(context, pageBitmap, pagenum, parent);
    }
}
