/*
 * A single-item adapter that shows one page bitmap in a MuPdfPageView. Page sizes are cached per
 * adapter position in pointCache. The first time a position is requested, its view is blanked and
 * a TracedAsyncTask measures the bitmap in the background. The task stores the size in the cache
 * and then renders the view if it still shows that position. Later requests for a cached position
 * render straight away.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.TracedAsyncTask;
import com.ralvotor.whitelabel.other.AppLogger;

import java.util.Date;

public class MuPdfPageAdapter extends BaseAdapter {
    private final PdfViewerActivity activity;
    /**
     * Keyed by adapter position; each value holds the page width and height in bitmap pixels.
     */
    private final SparseArray<PointF> pointCache = new SparseArray<PointF>();
    private int pageNumber;
    private Bitmap pageBitmap;
    private float scale;


    public MuPdfPageAdapter(PdfViewerActivity activity, Bitmap pageBitmap, int pageNumber, float scale) {
        this.activity = activity;
        this.pageNumber = pageNumber;
        this.pageBitmap = pageBitmap;
        this.scale = scale;
    }

    @Override
    public int getCount() {
        // One page per adapter; which page it is comes from the constructor's pageNumber, not from
        // the position.
        return 1;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLogger.Logger.info("com.ralvotor.app.viewer.MuPDFPageAdapter", "MuPDFPageAdapter::getView  -- mPagenum " + pageNumber);

        final MuPdfPageView pageView;
        if (convertView == null) {
            // The view is sized to the parent's current width and height. Only freshly created
            // views get the activity reference and scale; recycled views keep the ones they
            // already have.
            pageView = new MuPdfPageView(activity, pageBitmap, pageNumber, new Point(parent.getWidth(), parent.getHeight()));
            pageView.setPdfViewerActiivityReference(activity);
            pageView.setScale(scale);
        } else {
            pageView = (MuPdfPageView) convertView;
        }

        final PointF pageSize = pointCache.get(position);
        if (pageSize != null) {
            // We already know the page size. Set it up
            // immediately
            pageView.renderPage(position, pageSize);
        } else {
            // Page size as yet unknown. Blank it for now,   and
            // start a background task to find the size
            pageView.resetForPage(position);
            // A recycled view may be reset to another position before the task finishes, so the
            // callback checks this view's current page before drawing.
            final MuPdfPageView currentView = pageView;
            TracedAsyncTask task = new TracedAsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return measurePage((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    onPageSizeReady((PointF) result);
                }

                // The measured size is just the bitmap's dimensions, so a 1200x1800 bitmap yields
                // PointF(1200, 1800).
                protected PointF measurePage(Void... params) {
                    AppLogger.Logger.info("com.ralvotor.app.viewer.MuPDFPageAdapter", "SafeAsyncTask::doInBackground  -- " + new Date().getTime());
                    return new PointF(pageBitmap.getWidth(), pageBitmap.getHeight());
                }

                protected void onPageSizeReady(PointF result) {
                    AppLogger.Logger.info("com.ralvotor.app.viewer.MuPDFPageAdapter", "SafeAsyncTask::onPostExecute Starts -- " + new Date().getTime());
                    super.onPostExecute(result);
                    // The size is cached before rendering, so later getView calls for this
                    // position skip the background task.
                    pointCache.put(position, result);


                    /* If the view is still showing the same page,
                     * render it with the measured size. */
                    try {
                        if (currentView.getPage() == position) {
                            currentView.renderPage(position, result);
                        }
                    } catch (Exception e) {
                        // Render failures are printed and swallowed, and the cached size stays in
                        // place.
                        e.printStackTrace();
                    }


                    AppLogger.Logger.info("com.ralvotor.app.viewer.MuPDFPageAdapter", "Saf\tEnds -- " + new Date().getTime());
                }
            };
            task.runTask(new Void[]{null});
        }
        return pageView;
    }
}
