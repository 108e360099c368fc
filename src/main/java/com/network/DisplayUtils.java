/*
 * Writes the display's width and height into the caller's Point via Display.getSize, a newer-API
 * call that the lint suppression covers.
 */
package com.network;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.Display;

@SuppressLint("NewApi")
class DisplayUtils {
	
	static void fillSize(Display display, Point point) {
		display.getSize(point);
	}
}
