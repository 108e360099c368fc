/*
 * Turns a tap on a viewer page into a plugin action. Each handler reloads the page's links from
 * PluginDelivery into the shared static list and maps the touch point into the fractional space
 * the link bounds use. For a link whose bounds contain the point, it calls the activity's page,
 * URI, video or gallery method and records an analytics event. The PDF path fires every containing
 * link and, on screens taller than PageDimensions.thumbHeight, first removes half the extra height
 * as a top margin. The image path applies no margin and acts only on the last containing link.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.util.DisplayMetrics;

import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.helper.Analytics;

import java.util.ArrayList;

public class PluginHandler {

	/**
	 * Shared by both handlers and by every call; it is emptied and refilled on each tap, so a
	 * handler never acts on links left from an earlier page.
	 */
	private static ArrayList<PluginLink> pluginLinks = new ArrayList<PluginLink>();

	public static void handlePdfClick(PdfViewerActivity pdfActivity,
			final int currentPage, final float x, final float y) {
		// Clearing first makes the next size check always true, so links are fetched fresh for
		// currentPage on every tap rather than reused from the previous one.
		if (pluginLinks != null)
			pluginLinks.clear();

		if (pluginLinks.size() == 0) {
			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  linkArrlist nulll");
			pluginLinks = PluginDelivery.loadPluginsForPage(pdfActivity, currentPage);
		}
		if (pluginLinks.size() > 0) {
			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  enter else");

			// Only the screen height is used below, to decide whether the screen is taller than
			// the rendered page height.
			DisplayMetrics dm = new DisplayMetrics();
			pdfActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			float dv_width = dm.widthPixels;
			float dv_height = dm.heightPixels;

			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  dv_width==" + dv_height);

			// Both branches run the same hit test. Here the screen is taller than thumbHeight, so
			// half the surplus is taken off y as a top margin, e.g. dv_height 1920 and thumbHeight
			// 1500 give relative_height 210.
			if (dv_height > PageDimensions.thumbHeight) {
				float relative_height = 0;
				if (dv_height > PageDimensions.thumbHeight) {
					relative_height = (dv_height - PageDimensions.thumbHeight) / 2;
				}

				Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
						" checkPluginClick >>>  relative_height=="
						+ relative_height);

				// convert touch coordinates into relative values
				float relative_x = (PageDimensions.pageWidth + x)
						/ PageDimensions.thumbWidth;
				// Example: pageWidth 100, x 440 and thumbWidth 1000 give relative_x 0.54;
				// pageHeight 0 and y 960 with the 210 margin give relative_y (960 - 210) / 1500 =
				// 0.5. Link bounds are compared in this same fractional space.
				float relative_y = (PageDimensions.pageHeight + y - relative_height)
						/ PageDimensions.thumbHeight;
				Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
						" checkPluginClick >>>  relative_x="
						+ relative_x + " , relative_y=" + relative_y);
				// The loop has no break, so when link rectangles overlap, every one containing the
				// point fires its action and its own analytics event.
				for (int i = 0; i < pluginLinks.size(); i++) {

					// Bounds arrive as strings; a non-numeric value throws NumberFormatException
					// out of the handler and ends the loop.
					float x0_coor = Float.parseFloat(pluginLinks.get(i).getX0());
					float y0_coor = Float.parseFloat(pluginLinks.get(i).getY0());
					float x1_coor = Float.parseFloat(pluginLinks.get(i).getX1());
					float y1_coor = Float.parseFloat(pluginLinks.get(i).getY1());

					Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
							"x0_coor y0_coor x1_coor y1_coor" + x0_coor
							+ " " + y0_coor + "  " + x1_coor + "  "
							+ y1_coor);

					PluginLink ls = null;
					// Both edges are inclusive, so a tap exactly on a border counts as a hit.
					if (x0_coor <= relative_x && relative_x <= x1_coor) {
						if (y0_coor <= relative_y && relative_y <= y1_coor) {
							Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
									" checkPluginClick >>>  coordinate match");
							ls = pluginLinks.get(i);
							Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
									" checkPluginClick >>>  _currentPageno=="
									+ ls.getValue());
						}
					}

					if (ls != null) {
						// The label has the form Plugin : documentId : page : type, e.g. Plugin :
						// 42 : 3 : uri.
						String label = "Plugin : "
								+ ViewerState.getDocumentId() + " : "
								+ currentPage + " : " + ls.getType();

						// A type matching none of these still reaches the analytics call below,
						// which logs a click that did nothing.
						if (ls.getType().equals("dest")) {
							// The value is parsed as the target page number, so parseInt throws on
							// anything else; refreshPage follows so the new page is drawn.
							pdfActivity.goToPage(Integer.parseInt(ls.getValue()));
							pdfActivity.refreshPage();
						} else if (ls.getType().equals("uri")) {
							pdfActivity.openUri(ls.getValue());
						} else if (ls.getType().equals("youtube-link")) {
							pdfActivity.playYoutubeVideo(ls.getValue());
						} else if (ls.getType().equals("upload_video")) {
							pdfActivity.playUploadedVideo(ls.getValue());
						} else if (ls.getType().equals("gallery")) {

							Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
									"  opening plugin gallery >>> ");
							pdfActivity.openGallery(ls.getGalleryData());
						}
						Analytics.trackEvent(label, "clicked",
										"PdfViewerActivity", 0, pdfActivity);
					}
				}

			} else {
				// Reached when the screen is no taller than thumbHeight, so the check below can't
				// pass: relative_height stays 0 and the raw touch y is used.
				float relative_height = 0;
				if (dv_height > PageDimensions.thumbHeight) {
					relative_height = (dv_height - PageDimensions.thumbHeight) / 2;
				}

				Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
						" checkPluginClick >>>  relative_height=="
						+ relative_height);

				// convert touch coordinates into relative values
				float relative_x = (PageDimensions.pageWidth + x)
						/ PageDimensions.thumbWidth;
				float relative_y = (PageDimensions.pageHeight + y - relative_height)
						/ PageDimensions.thumbHeight;
				Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
						" checkPluginClick >>>  relative_x="
						+ relative_x + " , relative_y=" + relative_y);
				// Same per-link hit test and dispatch as the branch above.
				for (int i = 0; i < pluginLinks.size(); i++) {

					float x0_coor = Float.parseFloat(pluginLinks.get(i).getX0());
					float y0_coor = Float.parseFloat(pluginLinks.get(i).getY0());
					float x1_coor = Float.parseFloat(pluginLinks.get(i).getX1());
					float y1_coor = Float.parseFloat(pluginLinks.get(i).getY1());

					Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
							"x0_coor y0_coor x1_coor y1_coor" + x0_coor
							+ " " + y0_coor + "  " + x1_coor + "  "
							+ y1_coor);

					PluginLink ls = null;
					if (x0_coor <= relative_x && relative_x <= x1_coor) {
						if (y0_coor <= relative_y && relative_y <= y1_coor) {
							Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
									" checkPluginClick >>>  coordinate match");
							ls = pluginLinks.get(i);
							Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
									" checkPluginClick >>>  _currentPageno=="
									+ ls.getValue());
						}
					}

					if (ls != null) {
						String label = "Plugin : "
								+ ViewerState.getDocumentId() + " : "
								+ currentPage + " : " + ls.getType();

						if (ls.getType().equals("dest")) {
							pdfActivity.goToPage(Integer.parseInt(ls.getValue()));
							pdfActivity.refreshPage();
						} else if (ls.getType().equals("uri")) {
							pdfActivity.openUri(ls.getValue());
						} else if (ls.getType().equals("youtube-link")) {
							pdfActivity.playYoutubeVideo(ls.getValue());
						} else if (ls.getType().equals("upload_video")) {
							pdfActivity.playUploadedVideo(ls.getValue());
						} else if (ls.getType().equals("gallery")) {

							Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
									"  opening plugin gallery >>> ");
							pdfActivity.openGallery(ls.getGalleryData());
						}
						Analytics.trackEvent(label, "clicked",
								"PdfViewerActivity", 0, pdfActivity);
					}
				}

			}
		}
	}
	
	/**
	 * Uses the same mapping as the PDF path but with no vertical margin. The loop only records a
	 * hit, so when rectangles overlap, the last containing link in list order wins and a single
	 * action and analytics event follow.
	 */
	public static void handleImageClick(ImageViewerActivity imageActivity, final int currentPage, final float x, final float y){
		PluginLink ls = null;
		if (pluginLinks != null)
			pluginLinks.clear();

		if (pluginLinks.size() == 0) {
			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  linkArrlist nulll");
			pluginLinks = PluginDelivery.loadPluginsForPage(imageActivity, currentPage);
		}
		if (pluginLinks.size() > 0) {
			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  enter else");

			DisplayMetrics dm = new DisplayMetrics();
			imageActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			int dv_height = dm.heightPixels;

			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  dv_width==" + dv_height);

			// Always 0 here: the image viewer applies no centering offset to y.
			float relative_height = 0;

			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  relative_height=="
					+ relative_height);

			// convert touch coordinates into relative values
			float relative_x = (PageDimensions.pageWidth + x)
					/ PageDimensions.thumbWidth;
			float relative_y = (PageDimensions.pageHeight + y - relative_height)
					/ PageDimensions.thumbHeight;
			Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
					" checkPluginClick >>>  relative_x="
					+ relative_x + " , relative_y=" + relative_y);
			for (int i = 0; i < pluginLinks.size(); i++) {

				float x0_coor = Float.parseFloat(pluginLinks.get(i).getX0());
				float y0_coor = Float.parseFloat(pluginLinks.get(i).getY0());
				float x1_coor = Float.parseFloat(pluginLinks.get(i).getX1());
				float y1_coor = Float.parseFloat(pluginLinks.get(i).getY1());

				Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
						"x0_coor y0_coor x1_coor y1_coor" + x0_coor
						+ " " + y0_coor + "  " + x1_coor + "  "
						+ y1_coor);

				if (x0_coor <= relative_x && relative_x <= x1_coor) {
					if (y0_coor <= relative_y && relative_y <= y1_coor) {
						Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
								" checkPluginClick >>>  coordinate match");
						// Overwrites any earlier match instead of acting on it.
						ls = pluginLinks.get(i);
						Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
								" checkPluginClick >>>  _currentPageno=="
								+ ls.getValue());
					}
				}
			}
		}
			
		// Runs outside the size check, but ls can only be set inside it, so a page with no links
		// does nothing.
		if(ls != null){
			String label = "Plugin : "
					+ ViewerState.getDocumentId() + " : "
					+ currentPage + " : " + ls.getType();

			if (ls.getType().equals("dest")) {
				imageActivity.goToPage(Integer.parseInt(ls.getValue()));
				imageActivity.refreshPage();
			} else if (ls.getType().equals("uri")) {
				imageActivity.openUri(ls.getValue());
			} else if (ls.getType().equals("youtube-link")) {
				imageActivity.playYoutubeVideo(ls.getValue());
			} else if (ls.getType().equals("upload_video")) {
				imageActivity.playUploadedVideo(ls.getValue());
			} else if (ls.getType().equals("gallery")) {

				Logger.debug("com.ralvotor.app.v3.viewer.PluginHandler",
						"  opening plugin gallery >>> ");
				imageActivity.openGallery(ls.getGalleryData());
			}
			// Tagged with ImageViewerActivity so image taps are told apart from PDF taps in
			// analytics.
			Analytics.trackEvent(label, "clicked",
							"ImageViewerActivity", 0, imageActivity);
		}
	}

}
