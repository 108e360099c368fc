package com.network.info;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
class DeviceSerial {
	
	/**
	 * Returns null below API level 9, so callers must handle null.
	 */
	static String getSerial() {
		// Build.SERIAL is only available from API level 9 (Gingerbread)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return android.os.Build.SERIAL;
		}
		else {
			return null;
		}
	}
}
