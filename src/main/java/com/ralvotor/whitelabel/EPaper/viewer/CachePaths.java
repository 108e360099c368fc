/*
 * Builds cache path strings for a document key by plain concatenation, holding no state beyond the
 * constant suffixes. Most paths start from the key plus "/data", and per-page files under it are
 * named by an MD5 hash of the key and index. dataV1Path and pluginPath skip the data folder and
 * put their suffix straight after the key. Several methods are aliases that return the same hash
 * or pass a name through unchanged. Only getCacheFilePath prefixes the app cache root, and the two
 * File getters hand off to FileCache.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

public class CachePaths {
	private static String dataDir = "/data";

	private static String dataV1Suffix = ".datav1";
	private static String pounceSuffix = ".pounce";
	private static String pluginPounceSuffix = ".pluginpounce";

	private static String pluginSuffix = ".plugin";
	private static String thumbSuffix = ".thumb";
	private static String fitSuffix = "/.fit";
	private static String pageSuffix = "/.p";
	private static String lowResSuffix = "/.l";

	/**
	 * Every data-rooted path starts here; the key "abc" becomes "abc/data".
	 */
	private static String appendDataDir(final String key) {
		return key + dataDir;
	}

	/**
	 * The hashed text is key, a dash, then the index, so "abc" with index 3 hashes "abc-3".
	 * cacheKey, pluginKey and pageKey all return this same value for the same arguments.
	 */
	public static String md5Key(final String key, final int index) {
		return Helper
				.hashWithAlgorithm(key + "-" + index, "MD5");
	}

	public static String plainName(final String name) {
		return name;
	}

	public static String getDataV1Suffix() {
		return dataV1Suffix;
	}

	public static String getThumbSuffix() {
		return thumbSuffix;
	}

	public static String getPluginSuffix() {
		return pluginSuffix;
	}

	public static String plainPath(final String path) {
		return path;
	}

	/**
	 * Skips the data folder, and because the suffix already starts with a dot the result for "abc"
	 * is "abc/.datav1".
	 */
	public static String dataV1Path(final String key) {
		return plainName(key) + "/" + getDataV1Suffix();
	}

	/**
	 * Goes through rootPath, so it does include the data folder: "abc/data/.thumb".
	 */
	public static String thumbPath(final String key) {
		return rootPath(key) + "/" + getThumbSuffix();
	}

	public static String dataDirPath(final String key) {
		return appendDataDir(key);
	}

	public static String cacheKey(final String key, final int index) {
		return md5Key(key, index);
	}

	public static String pluginKey(final String key, final int index) {
		return md5Key(key, index);
	}

	public static String pluginPath(final String key) {
		return plainPath(key) + "/" + getPluginSuffix();
	}

	public static String pounceDirPath(final String key) {
		return appendDataDir(key) + "/" + pounceSuffix;
	}

	/**
	 * For key "abc" and index 2 this is "abc/data/.pounce/" followed by the MD5 of "abc-2".
	 */
	public static String pounceFilePath(final String key, final int index) {
		return pounceDirPath(key) + "/" + md5Key(key, index);
	}

	public static String pluginPounceDirPath(final String key) {
		return appendDataDir(key) + "/" + pluginPounceSuffix;
	}

	public static String pluginPounceFilePath(final String key, final int index) {
		return pluginPounceDirPath(key) + "/" + md5Key(key, index);
	}

	public static String pageKey(final String key, final int index) {
		return md5Key(key, index);
	}

	public static String cacheFilePath(final String key, final int index) {
		return appendDataDir(key) + "/" + md5Key(key, index);
	}

	/**
	 * fitSuffix and pageSuffix carry their own leading slashes, so no separator is added: "abc"
	 * gives "abc/data/.fit/.p".
	 */
	public static String fitPagePath(final String key) {
		return appendDataDir(key) + fitSuffix + pageSuffix;
	}

	public static String fitLowPath(final String key) {
		return appendDataDir(key) + fitSuffix + lowResSuffix;
	}

	public static String fitPageFilePath(final String key, final int index) {
		return fitPagePath(key) + "/" + md5Key(key, index);
	}

	public static String rootPath(final String key) {
		return appendDataDir(key);
	}

	/**
	 * Same relative path as cacheFilePath, joined directly to FileCache.getCacheRoot(c) with no
	 * separator added between the two.
	 */
	public static String getCacheFilePath(Context c, final String key,
			final int index) {
		return FileCache.getCacheRoot(c) + appendDataDir(key)
				+ "/" + md5Key(key, index);
	}

	public static File getDataFile(Context context, String docId) {
		return FileCache.checkCacheFileExist(context, docId);

	}

	public static File getThumbFile(Context context, String docId) {
		return FileCache.getOrCreateAppDir(context, docId);

	}
}
