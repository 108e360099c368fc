/*
 * Mutable holder passed into and returned by the sharper-patch task: target size, area inside the
 * page view, and the rendered bitmap.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

class PatchData {
	public Bitmap bitmap;
	public Point size;
	public Rect area;

	public PatchData(Bitmap bitmap, final Point size, final Rect patchArea) {
		this.bitmap = bitmap;
		this.size = size;
		this.area = patchArea;
	}
}
