/*
 * Turns base cell sizes into screen-scale values by stepping through density tiers. The display
 * metrics and each result are cached in static fields, so the window service is queried once per
 * process.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayHelper {

	/**
	 * Filled on first use from the first context passed. Later calls reuse it even if the display
	 * changes.
	 */
	public static DisplayMetrics metrics = null;
	/**
	 * A value of 0 means not yet computed; the getters fill these fields on their first call.
	 */
	public static float cellSizeSmall = 0;
	public static float cellSizeLarge = 0;

	private static DisplayMetrics getMetrics(Context context) {
		if (DisplayHelper.metrics == null) {
		    DisplayHelper.metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(DisplayHelper.metrics);
		}
		return DisplayHelper.metrics;
	}

	// base cell size of 62, scaled by screen density and cached
	public static float getCellSizeSmall(Context context) {
		if (DisplayHelper.cellSizeSmall == 0) {
		    DisplayHelper.metrics = getMetrics(context);

            // TV density is checked first and uses a 2.6 multiplier, giving 161.2. Other screens
            // take the first tier whose threshold they reach: density 2.75 falls in the 2 tier,
            // giving 62 × 4 = 248.
            if(DisplayHelper.metrics.densityDpi == DisplayMetrics.DENSITY_TV){
                DisplayHelper.cellSizeSmall = (float) (62.0F * 2.6);

            }else if(DisplayHelper.metrics.density >= 4){
                DisplayHelper.cellSizeSmall = 62.0F * 8;

            }else if(DisplayHelper.metrics.density >= 3){
                DisplayHelper.cellSizeSmall = 62.0F * 6;

            }else if(DisplayHelper.metrics.density >= 2){
                DisplayHelper.cellSizeSmall = 62.0F * 4;

            }else if(DisplayHelper.metrics.density >= 1.5){
                DisplayHelper.cellSizeSmall = 62.0F * 3;

            }else if(DisplayHelper.metrics.density >= 1){
                DisplayHelper.cellSizeSmall = 62.0F * 2;

            }else{
                DisplayHelper.cellSizeSmall = 62.0F;

            }
		}


		return DisplayHelper.cellSizeSmall;
	}

	// base cell size of 80, scaled by screen density and cached
	public static float getCellSizeLarge(Context context) {
		// Uses the same tiers as getCellSizeSmall with base 80, so density 3.0 gives 80 × 6 = 480
		// and TV density gives 208.
		if (DisplayHelper.cellSizeLarge == 0) {
			DisplayHelper.metrics = getMetrics(context);

            if(DisplayHelper.metrics.densityDpi == DisplayMetrics.DENSITY_TV){

                DisplayHelper.cellSizeLarge = (float) (80.0F * 2.6);

            }else if(DisplayHelper.metrics.density >= 4){
                DisplayHelper.cellSizeLarge = 80.0F * 8;

            }else if(DisplayHelper.metrics.density >= 3){
                DisplayHelper.cellSizeLarge = 80.0F * 6;

            }else if(DisplayHelper.metrics.density >= 2){
                DisplayHelper.cellSizeLarge = 80.0F * 4;

            }else if(DisplayHelper.metrics.density >= 1.5){
                DisplayHelper.cellSizeLarge = 80.0F * 3;

            }else if(DisplayHelper.metrics.density >= 1){
                DisplayHelper.cellSizeLarge = 80.0F * 2;

            }else{
                DisplayHelper.cellSizeLarge = 80.0F;
            }
		}

		return DisplayHelper.cellSizeLarge;
	}
}
