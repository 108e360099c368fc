package com.comscore.util;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {

	private MapUtils() {
	}

	/**
	 * Returns a new map with the same entries; a null map gives an empty one.
	 */
	public static <K, V> Map<K, V> copy(Map<K, V> map) {
		if (map == null) {
			return new HashMap<K, V>();
		}
		// Shallow copy: keys and values are shared with the source map.
		return new HashMap<K, V>(map);
	}

}
