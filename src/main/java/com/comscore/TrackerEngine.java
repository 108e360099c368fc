package com.comscore;

import android.content.Context;

/**
 * The single engine behind Tracker: it owns the settings (so clients can be added before start)
 * and remembers the application context once started. It sends nothing over the network.
 */
public class TrackerEngine {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final TrackerEngine INSTANCE = new TrackerEngine();

	private final TrackerSettings settings = new TrackerSettings();

	private Context context;

	private TrackerEngine() {
	}

	public static TrackerEngine getInstance() {
		return INSTANCE;
	}

	/**
	 * Keeps the application context; calling it again only replaces that context.
	 */
	public synchronized void init(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			// Falls back to the given context when it has no application context; a null context
			// keeps the previous one.
			this.context = app != null ? app : context;
		}
	}

	public TrackerSettings getSettings() {
		return settings;
	}

}
