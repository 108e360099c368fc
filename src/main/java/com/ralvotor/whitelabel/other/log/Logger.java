/*
 * Static wrappers over android.util.Log that write only when both the per-level constant and the
 * runtime flag enabled are true. Each method returns Log's byte count, or -1 when nothing was
 * written.
 */
package com.ralvotor.whitelabel.other.log;

public class Logger {

	public static final Boolean ENABLED = true;

	public static final Boolean INFO_ENABLED = ENABLED;
	public static final Boolean VERBOSE_ENABLED = ENABLED;
	public static final Boolean DEBUG_ENABLED = ENABLED;
	public static final Boolean WARN_ENABLED = ENABLED;
	public static final Boolean ERROR_ENABLED = ENABLED;

	/**
	 * Starts false, so every method returns -1 until something sets Logger.enabled to true at
	 * runtime.
	 */
	public static boolean enabled = false;

	public Logger() {
	}

	public static int debug(String tag, String message) {
		if (DEBUG_ENABLED && enabled)
			return android.util.Log.d(tag, message);
		return -1;
	}

	/**
	 * The one-argument variants use the fixed tag "whitelabel1".
	 */
	public static int debug(String message) {
		if (DEBUG_ENABLED && enabled)
			return android.util.Log.d("whitelabel1", message);
		return -1;
	}


	public static int info(String tag, String message) {
		if (INFO_ENABLED && enabled)
			return android.util.Log.i(tag, message);
		return -1;
	}

	public static int info(String message) {
		if (INFO_ENABLED && enabled)
			return android.util.Log.i("whitelabel1", message);
		return -1;
	}

	public static int verbose(String tag, String message) {
		if (VERBOSE_ENABLED && enabled)
			return android.util.Log.v(tag, message);
		return -1;
	}

	public static int verbose(String message) {
		if (INFO_ENABLED && enabled)
			return android.util.Log.v("whitelabel1", message);
		return -1;
	}

	public static int error(String tag, String message) {
		if(ERROR_ENABLED && enabled)
		return android.util.Log.e(tag, message);
		return -1;
	}

	public static int error(String message) {
		if (ERROR_ENABLED && enabled)
			return android.util.Log.e("whitelabel1", message);
		return -1;
	}

	/**
	 * log, logWithTag and debugMessage write at debug level, like debug.
	 */
	public static int log(String message) {
		return debug(message);
	}

	public static int log(String tag, String message) {
		return debug(tag, message);
	}

	public static int logWithTag(String tag, String message) {
		return debug(tag, message);
	}

	public static int debugMessage(String message) {
		return debug(message);
	}
}
