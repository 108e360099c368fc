/*
 * Builds a page container in one of two modes, chosen by the constructor. The PDF constructor
 * wraps a ReaderView whose adapter is a MuPdfPageAdapter. The image constructor lays out the image
 * tiles listed in the page's "level1" metadata, scaled to the screen width, and can add a
 * PluginOverlayView on top. Each constructor sets its activity and page fields before calling its
 * setup method, because setup reads them. Callers then take the finished layout from getContainer.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.other.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a page container holding a ReaderView (PDF mode) or a
 * RelativeLayout of image chunks with an optional overlay (image mode).
 */
public class PageLayout {

    private enum HighlightMode {
        DEFAULT, HIGHLIGHT, INHIBIT
    }

    private Context context;
    private PageContainer pageView;
    private RelativeLayout container;
    private int pageNumber;
    private PdfViewerActivity pdfActivity;
    private ImageViewerActivity imageActivity;
    private ReaderView readerView;
    private Bitmap pageBitmap;
    private PluginOverlayView overlay;
    private final int renderQuality = 5;
    private boolean showOverlay = false;
    private HighlightMode highlightMode = HighlightMode.DEFAULT;

    /**
     * showOverlay decides whether a plugin overlay is laid over the image page.
     */
    public PageLayout(ImageViewerActivity activity, int pageNumber, Boolean showOverlay) {
        this.imageActivity = activity;
        context = activity;
        this.pageNumber = pageNumber;
        // The parameter is a Boolean that is unboxed here, so passing null throws a
        // NullPointerException.
        this.showOverlay = showOverlay;
        setupImagePage();
    }

    public PageLayout(PdfViewerActivity activity, Bitmap bitmap, int pageNumber) {
        // setupReader hands pdfActivity and pageBitmap to the ReaderView and the adapter, so both
        // must be set before it runs.
        this.pdfActivity = activity;
        context = activity;
        this.pageNumber = pageNumber;
        this.pageBitmap = bitmap;
        setupReader();
    }

    public void setupReader() {
        readerView = new ReaderView(pdfActivity) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Forward single-tap events to plugins
                if (e.getPointerCount() == 1 && e.getAction() == MotionEvent.ACTION_UP) {
                    // Only single-pointer ACTION_UP taps reach plugins, together with the page
                    // number and the tap's x and y from the event. The tap is then passed on to
                    // ReaderView's own handling.
                    PluginHandler.handlePdfClick(
                            pdfActivity, pageNumber, e.getX(), e.getY());
                }
                return super.onSingleTapUp(e);
            }

            @Override
            protected void onSettle(View v) {
                // When a page stops moving, its PageView is asked to add a high-quality render.
                // onUnsettle cancels that render once movement resumes.
                AppLogger.Logger.debug("com.ralvotor.app.viewer.MUPdfView", " ReaderView::onSettle ");
                ((PageView) v).addHq();
            }

            @Override
            protected void onUnsettle(View v) {
                AppLogger.Logger.debug("com.ralvotor.app.viewer.MUPdfView", " ReaderView::onUnsettle ");
                ((PageView) v).cancelHq();
            }

            @Override
            protected void onResetChild(View v) {
                ((PageView) v).reset();
            }

            @Override
            public View getSelectedView() {
                return null;
            }

        };

        // The scale is read from the new ReaderView before any adapter is attached.
        // MuPdfPageAdapter then applies it to each page view it creates.
        float mScale = readerView.getScale();
        AppLogger.Logger.debug("com.ralvotor.app.viewer.MUPdfView", " ReaderView:: mScale " + mScale);
        readerView.setAdapter(new MuPdfPageAdapter(pdfActivity, pageBitmap, pageNumber, mScale));
        container = new RelativeLayout(pdfActivity);
        container.addView(readerView);
    }

    public void setupImagePage() {
        container = new RelativeLayout(imageActivity);
        View singlePageView = createSinglePageView(pageNumber);
        // The result is null when there is no article list or the page has no levels. The
        // container then stays empty.
        if (singlePageView != null) {
            container.addView(singlePageView);
        }
    }

    private View createSinglePageView(int pageNum) {
        if (ViewerState.getArticles() != null) {
            // Page numbers are 1-based while the list is 0-based, so page 1 reads index 0.
            PageMeta pm = ViewerState.getArticles().get(pageNum - 1);
            if (pm.getLevels() == null) {
                AppLogger.Logger.debug("com.ralvotor.app.viewer.MUPdfView", "pagemeta level is null >>>>>>>>>!!!!!!!!!!!!");
                return null;
            }
            pageView = new PageContainer(context, this, pageNum);
            final RelativeLayout pageLayout = new RelativeLayout(context);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // 20 pixels are taken off the screen height before the page is centred vertically.
            int screenHeight = metrics.heightPixels - 20;
            // A JSON or number-format error jumps to the empty catch. Tiles already added stay,
            // the remaining tiles are skipped, and the overlay and container steps below still
            // run.
            try {
                JSONObject levels = pm.getLevels();
                JSONObject levelOne = levels.getJSONObject("level1");
                JSONArray chunks = levelOne.getJSONArray("chunks");
                String widthStr = levelOne.getString("width");
                String heightStr = levelOne.getString("height");
                int width = Integer.parseInt(widthStr);
                int height = Integer.parseInt(heightStr);
                // The page is scaled to fill the screen width. For example, a 1080-pixel screen
                // and a 2160x3000 level gives a ratio of 0.5 and newHeight 1500.
                float widthRatio = ((float) screenWidth / width);
                int newHeight = (int) (widthRatio * height);
                float ratio = widthRatio;
                AppLogger.Logger.debug("com.ralvotor.app.viewer.MUPdfView", " getSinglePageView width ratio >> newHeight >> screenWidth " + ratio + "  " + newHeight + "  " + screenWidth);

                RelativeLayout.LayoutParams pageLayoutParams = new RelativeLayout.LayoutParams(screenWidth, newHeight);

                // Integer centring: with screenHeight 1880 and newHeight 1500 the top margin is
                // 190. A page taller than the screen gets a negative margin.
                int topMargin = (screenHeight - newHeight) / 2;
                pageLayoutParams.setMargins(0, topMargin, 0, 0);
                pageLayout.setLayoutParams(pageLayoutParams);

                // Each tile's tx, ty, width and height are in source pixels and are scaled by the
                // same ratio, then truncated. At ratio 0.5, tx 400, ty 600 and a 512x512 tile sit
                // at margins 200, 300 with size 256x256.
                for (int j = 0; j < chunks.length(); j++) {
                    JSONObject chunk = chunks.getJSONObject(j);
                    String chunkWidth = chunk.getString("width");
                    String chunkHeight = chunk.getString("height");
                    String chunkX = chunk.getString("tx");
                    String chunkYOld = chunk.getString("ty");
                    int chunkYValue = Integer.parseInt(chunkYOld);
                    int chunkY = (int) (ratio * chunkYValue);
                    int chunkXValue = Integer.parseInt(chunkX);
                    int chunkXNew = (int) (ratio * chunkXValue);
                    int cwInt = Integer.parseInt(chunkWidth);
                    int chInt = Integer.parseInt(chunkHeight);
                    ImageLoader imageLoaderChunk = new ImageLoader(context, ViewerState.getDocumentId());

                    ImageView chunkNewView = new ImageView(context);

                    RelativeLayout.LayoutParams chunkRelativeParams = new RelativeLayout.LayoutParams((int) (cwInt * ratio), (int) (chInt * ratio));
                    chunkRelativeParams.setMargins(chunkXNew, chunkY, 0, 0);

                    chunkNewView.setLayoutParams(chunkRelativeParams);
                    // FIT_XY stretches each tile image to its scaled box, so neighbouring tiles
                    // meet edge to edge.
                    chunkNewView.setScaleType(ImageView.ScaleType.FIT_XY);

                    imageLoaderChunk.display(chunk.getString("url"), chunkNewView);
                    pageLayout.addView(chunkNewView);
                }
            } catch (Exception e) {
            }

            // The overlay is added after all tiles and brought to the front, so it draws above
            // them and covers the whole page layout.
            if (showOverlay) {
                // Create and add the overlay view on top of the page
                overlay = new PluginOverlayView(context, pageNumber, true);
                if (overlay != null) {
                    pageLayout.addView(overlay);
                    pageLayout.bringChildToFront(overlay);
                }
            }

            // The tile layout sits inside the PageContainer. setupImagePage then adds that
            // container to the outer RelativeLayout.
            pageView.addView(pageLayout);
            pageView.requestLayout();
            pageView.invalidate();

            // The posted runnable runs after the layout pass and only logs the measured height.
            pageLayout.post(new Runnable() {
                public void run() {
                    int height = pageLayout.getHeight();
                    AppLogger.Logger.debug(" pageLayout height ", "" + (height));
                }
            });
            return pageView;
        }
        return null;
    }

    public void onZoomChanged(float _scale, float _minScale, float _maxScale,
                              float _deviceWidth, int _pageNum, float _zoomValue) {

    }

    /**
     * Returns the RelativeLayout built by whichever constructor ran.
     */
    public RelativeLayout getContainer() {
        return container;
    }
}
