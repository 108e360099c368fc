/*
 * Draws tappable plugin regions over a rendered page. On each draw it reports the visible clip
 * bounds to the owning viewer activity and fetches the page's links from PluginDelivery when none
 * are held. It then shades each link's rectangle and centers a play or gallery icon in video and
 * gallery links. Link bounds are fractions of the view's size, and the constructor used fixes
 * which activity receives the bounds.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.jansattaepaper.android.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;

import java.util.ArrayList;

public class PluginOverlayView extends View {
	private PdfViewerActivity pdfActivity;
	private ImageViewerActivity imageActivity;
	private float normalizedX0;
	private float normalizedY0;
	private float normalizedX1;
	private float normalizedY1;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private int pageNumber = 0;
	private Bitmap playIcon;
	private Bitmap galleryIcon;

	/**
	 * The context must be a PdfViewerActivity; anything else throws ClassCastException here.
	 */
	public PluginOverlayView(Context context, int page) {
		super(context);
		this.context = context;
		this.pdfActivity = (PdfViewerActivity) context;
		this.pageNumber = page;
		playIcon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.play);
		galleryIcon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gallery_icon);
	}
	
	/**
	 * The context must be an ImageViewerActivity. The isImage value is never read; choosing this
	 * constructor is what switches on image mode.
	 */
	public PluginOverlayView(Context context, int page, Boolean isImage) {
		super(context);
		this.context = context;
		this.imageActivity = (ImageViewerActivity) context;
		this.pageNumber  = page;
		playIcon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.play);
		galleryIcon = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gallery_icon);
		this.isImageViewer = true;
	}

	// plugin materials
	private ArrayList<PluginLink> links = new ArrayList<PluginLink>();
	private Context context;
	private Boolean isImageViewer = false;
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception, such as a malformed bound or a null type, is swallowed, so the remaining
		// links go undrawn but the view still finishes drawing.
		try{
			Rect canvasBounds = canvas.getClipBounds();
			if(isImageViewer)
				imageActivity.updateVisibleBounds(canvasBounds, getWidth(), getHeight());
			else
				pdfActivity.updateVisibleBounds(canvasBounds, getWidth(), getHeight());
			
			// Links load only while the list is empty, so a page with no plugins queries
			// PluginDelivery again on every draw.
			if(links.size() == 0){
				links = PluginDelivery.loadPluginsForPage(context, pageNumber);
			}
			if (links.size() > 0) {				
				for (int i = 0; i < links.size(); i++) {
					
					normalizedX0 = Float.parseFloat(
							links.get(i).getX0());
					normalizedY0 = Float.parseFloat(
							links.get(i).getY0());
					normalizedX1 = Float.parseFloat(
							links.get(i).getX1());
					normalizedY1 = Float.parseFloat(
							links.get(i).getY1());
	
					// Example: x0 0.25 and x1 0.5 on an 800-pixel-wide view give left 200 and
					// right 400.
					left = normalizedX0 * getWidth();
					top = normalizedY0 * getHeight();
					right = normalizedX1 * getWidth();
					bottom = normalizedY1 * getHeight();
	
					Paint rectBackgroundcolor = new Paint();
					rectBackgroundcolor.setColor(Color.parseColor("#60000000"));
					rectBackgroundcolor.setStrokeWidth(3);
	
					canvas.drawRect(left, top, right, bottom,
							rectBackgroundcolor);
					
					if (links.get(i).getType().equals("youtube-link") || links.get(i).getType().equals("upload_video")) {
	
						Paint playPaint = new Paint();
						float width = right - left;
						float height = bottom - top;
						float mid_x = left +(width/2);
						float mid_y = top + (height/2);
						float iconWidth = playIcon.getWidth();
						float iconHeight = playIcon.getHeight();
						// Equals mid_x - iconWidth / 2, which centers the icon: mid_x 300 with a
						// 64-pixel icon draws at 268.
						float draw_X = (mid_x + (mid_x - iconWidth)) / 2;
						float draw_Y = (mid_y + (mid_y - iconHeight)) / 2;
						canvas.drawBitmap(playIcon, draw_X, draw_Y, playPaint);
					}
					
					if (links.get(i).getType().equals("gallery")) {
									
						Paint playPaint = new Paint();
						float width = right - left;
						float height = bottom - top;
						float mid_x = left + (width/2);
						float mid_y = top + (height/2);
						float iconWidth = galleryIcon.getWidth();
						float iconHeight = galleryIcon.getHeight();
						// Same centering as the play icon, using the gallery bitmap's size.
						float draw_X = (mid_x + (mid_x - iconWidth)) / 2;
						float draw_Y = (mid_y + (mid_y - iconHeight)) / 2;
						canvas.drawBitmap(galleryIcon, draw_X, draw_Y, playPaint);
					}
				}
			}
		}catch(Exception e){
			
		}
		super.onDraw(canvas);
	}

}
