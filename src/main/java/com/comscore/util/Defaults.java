package com.comscore.util;

/**
 * Default values for new configs. The hosts are placeholders and are never contacted.
 */
public final class Defaults {

	/**
	 * Shared array; configs built with the default hold this same instance.
	 */
	public static final String[] SERVER_URLS = {
			"https://sb.analytics.example/p2",
			"https://sb.analytics.example/b2"
	};

	private Defaults() {
	}

}
