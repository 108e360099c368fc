/*
 * Abstract page view group that stacks an opaque full-page image, an optional sharper patch and a
 * plugin link overlay. renderPage fits the page into pageFullSize, shows the shared source bitmap
 * through a background task and adds a PluginOverlayView. addHq renders a patch for the visible
 * area through PageRenderer, retrying every 200 ms while rendering returns null. reset,
 * resetForPage and cancelHq cancel running tasks and clear the images. A broadcast receiver, held
 * from construction until detach and registered again on reattach, adds a link overlay each time a
 * plugin-download event arrives.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.TracedAsyncTask;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.other.log.Logger;

public abstract class PageView extends ViewGroup {
	/**
	 * Page number last set by reset (to 0), resetForPage or renderPage; getPage returns it.
	 */
	protected int page;
	/**
	 * Scaled size from renderPage, or pageFullSize after a reset; onMeasure uses it for
	 * unspecified dimensions and addHq compares the on-screen size against it.
	 */
	protected Point pageSize;
	private final String pageViewName = "com.ralvotor.app.v3.viewer.PageView";
	private PdfViewerActivity pdfActivity;
	private final Context context;
	/**
	 * Page handed to PageRenderer and PluginOverlayView; fixed at construction, unlike page.
	 */
	private int pageIndex;
	/**
	 * Size given at construction; renderPage fits the page into it and addHq starts the patch
	 * rectangle from it.
	 */
	private Point pageFullSize;
	protected float scale;
	private float scaleFactor;
	private Bitmap sourceBitmap;

	private Bitmap pageBitmap;
	private final Handler handler = new Handler();

	private ImageView imageView;
	private View overlayView;
	private PluginOverlayView linkOverlay;

	private boolean highlightLinks;
	private boolean clearOnRender;
	private boolean pendingRender;
	private boolean isRendering = false;
	private RectF[] searchBoxes;

	private Point patchSize;
	private Rect patchArea;
	private ImageView patchView;

	private TracedAsyncTask<Void, Void, Void> renderTask;
	private TracedAsyncTask<PatchData, Void, PatchData> hqTask;
	/**
	 * Counts addHq attempts from 1 and is not reset after construction in this class, so at most
	 * 27 retries are posted over the view's life.
	 */
	protected int retryCount = 1;

	private PluginDownloadReceiver receiver;

	/**
	 * Registered in the constructor and again when a detached view is attached anew; each received
	 * broadcast adds a new overlay.
	 */
	private void registerReceiver() {
		// register receiver
		this.receiver = new PluginDownloadReceiver();

		this.context.registerReceiver(this.receiver, new IntentFilter(
				ViewerEvents.actionPluginDownloaded));
	}

	public PageView(Context context, Bitmap b, int page, Point pageSize) {
		super(context);
		this.context = context;
		this.pageFullSize = pageSize;
		this.sourceBitmap = b;
		this.pageIndex = page;

		this.setBackgroundColor(Color.WHITE);
		this.clearOnRender = false;
		this.retryCount = 1;
		this.registerReceiver();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.receiver == null) {
			this.registerReceiver();
		}
	}

	/**
	 * A view off the window no longer listens, so it does not outlive its page.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.context.unregisterReceiver(this.receiver);
		this.receiver = null;
	}

	public void setPdfViewerActiivityReference(PdfViewerActivity pdfViewer) {
		this.pdfActivity = pdfViewer;
	}

	public void setScale(float scale) {
		this.scaleFactor = scale;
	}

	/**
	 * Clears the page number to 0 and drops the page bitmap, which is the shared source bitmap
	 * and so is not recycled.
	 */
	public void reset() {
		if (this.renderTask != null) {
			this.renderTask.cancel(true);

			this.renderTask = null;
		}
		if (this.hqTask != null) {
			this.hqTask.cancel(true);

			this.hqTask = null;
		}
		this.pendingRender = true;
		this.page = 0;
		// Filled in only while still null, so a size from an earlier renderPage survives the
		// reset.
		if (this.pageSize == null) {
			this.pageSize = this.pageFullSize;
		}
		if (this.imageView != null) {
			this.imageView.setImageBitmap(null);
		}

		this.pageBitmap = null;

		if (this.patchView != null) {
			this.patchView.setImageBitmap(null);
		}
	}

	/**
	 * Like reset, but records the new page number and keeps the page bitmap.
	 */
	public void resetForPage(int page) {
		if (this.renderTask != null) {
			this.renderTask.cancel(true);
			this.renderTask = null;
		}
		if (this.hqTask != null) {
			this.hqTask.cancel(true);
			this.hqTask = null;
		}
		this.pendingRender = true;
		this.page = page;
		if (this.pageSize == null) {
			this.pageSize = this.pageFullSize;
		}

		if (this.imageView != null) {
			this.imageView.setImageBitmap(null);
		}

		if (this.patchView != null) {
			this.patchView.setImageBitmap(null);
		}
	}

	public void renderPage(final int page, PointF pageSizeF) {

		if (this.renderTask != null) {
			this.renderTask.cancel(true);

			this.renderTask = null;
		}
		this.pendingRender = false;
		this.page = page;

		// Create the image view lazily
		if (imageView == null) {
			imageView = new OpaqueImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(imageView);
		}

		// Float division picks the tighter fit: a full size of 1080x1600 and a page of 540x900
		// give min(2.0, 1.78) = 1.78, so the page becomes 960x1600 and keeps its aspect ratio.
		this.scale = Math.min(this.pageFullSize.x / pageSizeF.x,
				this.pageFullSize.y / pageSizeF.y);
		Point newSize = new Point((int) (pageSizeF.x * this.scale),
				(int) (pageSizeF.y * this.scale));
		this.pageSize = newSize;

		// Set false in the constructor and not changed in this class, so by default the old bitmap
		// stays until the task's onPreExecute clears the image view.
		if (this.clearOnRender) {
			imageView.setImageBitmap(null);
			pageBitmap = null;
		}

		if (pageBitmap != null
				&& pageBitmap.getWidth() == newSize.x
				&& pageBitmap.getHeight() != newSize.y) {

		}

		// The task only assigns the shared source bitmap, so nothing is decoded or scaled here;
		// the image view's FIT_CENTER scales it on screen.
		renderTask = new TracedAsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {

				imageView.setImageBitmap(null);

			}

			@Override
			protected void onPostExecute(Void result) {

				imageView.setImageBitmap(pageBitmap);

				invalidate();
			}

			@Override
			protected Void doInBackground(Void... params) {
				Logger.info(pageViewName, " doInBackground ");

				pageBitmap = sourceBitmap;

				return null;
			}
		};

		Logger.debug(pageViewName, " mDrawEntire.safeExecute() ");
		renderTask.runTask();
		// Each call adds another overlay; linkOverlay refers to the newest, which is the one
		// onLayout positions.
		linkOverlay = new PluginOverlayView(pdfActivity, pageIndex);
		addView(linkOverlay);
		requestLayout();
	}

	public void setSearchBoxes(RectF[] searchBoxes) {
		this.searchBoxes = searchBoxes;
		if (overlayView != null) {
			overlayView.invalidate();
		}
	}

	public void setLinkHighlighting(boolean f) {
		this.highlightLinks = f;
		if (overlayView != null) {
			overlayView.invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int size;
		// Unspecified modes fall back to pageSize, which must already be set by renderPage or a
		// reset; AT_MOST and EXACTLY both take the parent's size as given.
		switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
		case View.MeasureSpec.UNSPECIFIED:
			size = this.pageSize.x;
			break;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.EXACTLY:
		default:
			size = View.MeasureSpec.getSize(widthMeasureSpec);
			break;
		}
		int width = size;

		switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
		case View.MeasureSpec.UNSPECIFIED:
			size = this.pageSize.y;

			break;
		case View.MeasureSpec.AT_MOST:
		case View.MeasureSpec.EXACTLY:
		default:
			size = View.MeasureSpec.getSize(heightMeasureSpec);
			break;
		}
		int height = size;

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Every child fills the whole view except the patch, which keeps its own area.
		int w = right - left;
		int h = bottom - top;

		if (imageView != null) {
			imageView.layout(0, 0, w, h);
		}
		if (overlayView != null) {
			overlayView.layout(0, 0, w, h);
		}
		if (linkOverlay != null) {
			linkOverlay.layout(0, 0, w, h);
		}
		if (patchSize != null) {
			// A layout size other than the one the patch was rendered for discards the patch,
			// since its pixels would no longer line up; a matching size places it at its stored
			// area.
			if (patchSize.x != w || patchSize.y != h) {
				patchSize = null;
				patchArea = null;
				if (patchView != null) {
					patchView.setImageBitmap(null);
				}
			} else {

				Logger.debug(pageViewName,
						" onLayout  mPatchArea.top=" + patchArea.top);
				patchView.layout(patchArea.left, patchArea.top,
						patchArea.right, patchArea.bottom);
			}
		}
	}

	public void addHq() {

		// Edges are in the parent's coordinates, so the size here is the page's current on-screen
		// size, zoom included.
		Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
		if (viewArea.width() == pageSize.x && viewArea.height() == pageSize.y) {
			// If the viewArea's size matches the unzoomed size, there is no need
			// for an hq patch
		} else {
			final Point patchViewSize = new Point(viewArea.width(),
					viewArea.height());
			final Rect patchArea = new Rect(0, 0, pageFullSize.x, pageFullSize.y);
			Logger.debugMessage(pageViewName + " addHq patchArea.top " + patchArea.top);

			// Intersect and translate the patchArea
			if (patchArea.intersect(viewArea)) {

				// With a view at (-300, -200, 1700, 2800) and a full size of 1080x1600, the
				// intersection is (0, 0, 1080, 1600) and the offset turns it into (300, 200, 1380,
				// 1800).
				patchArea.offset(-viewArea.left, -viewArea.top);

				// An area and size equal to the last finished patch mean there is nothing to redo.
				if (patchArea.equals(this.patchArea)
						&& patchViewSize.equals(this.patchSize)) {
					// Patch view is already correct
					return;
				}

				// Stop the drawing of previous patch if still going
				if (hqTask != null) {
					hqTask.cancel(true);
					hqTask = null;
				}

				// If we haven't got a patch already make one
				if (patchView == null) {
					patchView = new OpaqueImageView(context);
					patchView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					addView(patchView);
					// Raising the overlay above the newly added patch keeps links in front of it.
					if (linkOverlay != null) {

						linkOverlay.bringToFront();
					}
				}

				hqTask = new TracedAsyncTask<PatchData, Void, PatchData>() {
					@Override
					protected PatchData doInBackground(final PatchData... v) {

						Logger.debugMessage(pageViewName + " safeExecute doInBackground ");

						Logger.verbose(pageViewName,
								" setScale v[0].patchArea.left "
										+ v[0].area.left);
						Logger.verbose(pageViewName, " setScale v[0].patchArea.top "
								+ v[0].area.top);
						Logger.verbose(pageViewName,
								" setScale v[0].patchViewSize.x "
										+ v[0].size.x);
						Logger.verbose(pageViewName,
								" setScale v[0].patchViewSize.y "
										+ v[0].size.y);

						// Runs off the UI thread; a null result from PageRenderer makes
						// onPostExecute schedule another attempt.
						v[0].bitmap = PageRenderer.renderPage(context,
								pageIndex, v[0].area, v[0].size);

						return v[0];
					}

					@Override
					protected void onPostExecute(PatchData result) {

						Logger.debugMessage(pageViewName
								+ " safeExecute onPostExecute ");
						// A retry calls addHq afresh, so it uses the layout at that moment; once
						// the limit is reached a null bitmap is still applied, which leaves the
						// patch empty.
						if (result.bitmap == null && retryCount < 28) {

							retryCount++;
							// Posted to run 200 ms later on the UI thread, which stays free meanwhile.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									addHq();
								}
							}, 200);

						} else {
							Logger.debugMessage(pageViewName
									+ " safeExecute onPostExecute not running again");
							patchSize = result.size;
							PageView.this.patchArea = result.area;
							patchView.setImageBitmap(result.bitmap);
							patchView.layout(
									PageView.this.patchArea.left,
									PageView.this.patchArea.top,
									PageView.this.patchArea.right,
									PageView.this.patchArea.bottom);
							invalidate();

						}
					}
				};

				// The bitmap slot starts null and is filled in by doInBackground.
				hqTask.runTask(new PatchData(null, patchViewSize, patchArea));
			}
		}
	}

	public void cancelHq() {
		// Stop the drawing of the patch if still going, and any retry waiting to start it
		if (hqTask != null) {
			hqTask.cancel(true);
			hqTask = null;
		}
		handler.removeCallbacksAndMessages(null);
		// And get rid of it
		patchSize = null;
		patchArea = null;
		if (patchView != null) {
			patchView.setImageBitmap(null);
		}
	}

	public int getPage() {
		return page;
	}

	@Override
	public boolean isOpaque() {
		return true;
	}

	public class PluginDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			Logger.debugMessage(pageViewName + " Broadcast_Plugin_Downloaded() braodcast onReceive "
					+  intent.getAction());

			// The action is checked again even though the filter already limits it, so only
			// plugin-download events add an overlay.
			if (intent.getAction().equals(
					ViewerEvents.actionPluginDownloaded)) {
				
				// The new overlay goes on top without removing earlier ones and becomes the one
				// onLayout sizes.
				linkOverlay = new PluginOverlayView(
						pdfActivity, pageIndex);

				addView(linkOverlay);

			}
		}
	}
}
