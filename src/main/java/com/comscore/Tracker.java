/*
 * Static entry point that forwards initialization with an Android Context to the shared
 * TrackerEngine instance and returns its settings.
 */
package com.comscore;

import android.content.Context;

public class Tracker {

	public static String getVersion() {
		return "5.1.0.170220";
	}

	private static TrackerEngine engine = TrackerEngine.getInstance();

	public static void initialize(Context context) {
		engine.init(context);
	}

	public static TrackerSettings getConfig() {
		return engine.getSettings();
	}
		
}
