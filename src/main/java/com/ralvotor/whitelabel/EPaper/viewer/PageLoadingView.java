/*
 * Page placeholder that first shows a spinner with the page number, then swaps in the page. Built
 * for the PDF viewer, it polls BitmapProvider for the page bitmap every 1.5 s while the page is
 * current or adjacent, and shows the bitmap in a PageLayout once one arrives. recycleBitmap stops
 * that polling and frees the bitmap. Built for the image viewer, it goes straight to a PageLayout
 * given only the page number, flagged as a plugin page when ViewerState has sections. Tapping the
 * wait view broadcasts the toolbar toggle event.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;

public class PageLoadingView extends RelativeLayout {
	LayoutInflater inflater;
	public int pageNumber = 0;
	private Bitmap pageBitmap = null;
	private PdfViewerActivity pdfViewer;
	private ImageViewerActivity imageViewer;
	private Handler handler = new Handler();
	// Keeps polling for the page bitmap while this page is the current one or next to it
	private Runnable loadRetry = new Runnable() {

		@Override
		public void run() {

			// Runs only when the current page is known (above 0) and within one of this page, so
			// page 5 loads while the current page is 4, 5 or 6; otherwise nothing is reposted and
			// polling ends for this view.
			if (ViewerState.getCurrentPage() > 0
					&& (self.pageNumber == ViewerState.getCurrentPage()
							|| self.pageNumber + 1 == ViewerState
									.getCurrentPage() || self.pageNumber - 1 == ViewerState
							.getCurrentPage())) {

				// Once a bitmap is held, the runnable neither reloads nor reposts.
				if (self.pageBitmap == null) {
					self.pageBitmap = BitmapProvider.getPageBitmap(self.pdfViewer,
							self.pageNumber);
					if (self.pageBitmap != null) {

						showBitmap();
					} else {
						self.handler.postDelayed(self.loadRetry, 1500);
					}

				}
			}
		}
	};

	public PageLoadingView(ImageViewerActivity c, int page) {
		super(c);
		this.imageViewer = c;
		this.pageNumber = page;

		this.inflater = (LayoutInflater) imageViewer
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setGravity(Gravity.CENTER);

		this.showWaitView();
		// Clears the wait view again within this same constructor, so the spinner is replaced
		// before the view is first drawn.
		this.showPageView();

	}

	public PageLoadingView(PdfViewerActivity c, int page) {
		super(c);
		this.pdfViewer = c;
		this.pageNumber = page;

		this.inflater = (LayoutInflater) pdfViewer
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setGravity(Gravity.CENTER);

		this.showWaitView();
		// Drops any earlier post, then makes the first attempt 1 ms later on this view's handler
		// instead of inside the constructor.
		this.handler.removeCallbacks(this.loadRetry);
		this.handler.postDelayed(this.loadRetry, 1);

	}

	private void showWaitView() {

		this.removeAllViews();

		RelativeLayout waitLayout;
		View layout = inflater.inflate(R.layout.small_progress_bar, null);

		waitLayout = (RelativeLayout) layout.findViewById(R.id.layout_wait);
		ProgressBar busy = (ProgressBar) layout.findViewById(R.id.progress_bar);
		busy.setBackgroundResource(R.drawable.busy);
		TextView pageNo = (TextView) layout.findViewById(R.id.pageno);

		pageNo.setText("Page " + this.pageNumber);

		pageNo.setTextColor(Color.BLACK);

		waitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ViewerEvents.actionToggleBar);
				pdfViewer.sendBroadcast(intent);

			}
		});

		this.addView(layout);

	}

	public void recycleBitmap() {
		// Removing the pending retry first keeps a later poll from loading a new bitmap into a
		// view the pager has already removed.
		this.handler.removeCallbacks(self.loadRetry);
		if (self.pageBitmap != null) {
			self.pageBitmap.recycle();
			self.pageBitmap = null;

		}
	}

	/**
	 * Declared after the loadRetry initializer, but the runnable reads it only when it runs, by
	 * which time it is set.
	 */
	PageLoadingView self = this;

	/**
	 * Wraps the loaded bitmap in a PageLayout built for the PDF viewer; does nothing while no
	 * bitmap is held.
	 */
	protected void showBitmap() {
		if (self.pageBitmap != null) {

			this.removeAllViews();
			PageLayout layout = new PageLayout(pdfViewer,
					self.pageBitmap, self.pageNumber);
			View mainView = layout.getContainer();
			this.addView(mainView);
		}
	}

	private void showPageView() {

		this.removeAllViews();
		// Plugin mode is on only when ViewerState reports one or more sections; a null or empty
		// list leaves it off.
		Boolean isPlugin = false;
		if (ViewerState.getSections() != null
				&& ViewerState.getSections().size() > 0) {
			isPlugin = true;
		}
		PageLayout layout = new PageLayout(this.imageViewer, self.pageNumber,
				isPlugin);
		View mainView = layout.getContainer();

		this.addView(mainView);

	}
}
