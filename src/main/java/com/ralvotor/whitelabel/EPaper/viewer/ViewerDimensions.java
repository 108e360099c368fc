/*
 * Holds the screen size and rectangle in static fields that stay null until assigned.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.graphics.Point;
import android.graphics.Rect;

public class ViewerDimensions {

    public static Point screenSize;
    public static Rect screenRect;

}
