/*
 * Returns the text body for a URL, either from a disk cache file named by hashing the URL or from
 * CachedTextLoader. getFreshData trusts the cache for half an hour only, while getCachedOrNetwork
 * uses the cache only when the network is down.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.cache.CachedTextLoader;
import com.ralvotor.whitelabel.other.helper.CacheDirs;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

public class CachedRequest {
	private Context context;
	private String cacheDir;
	private String cacheKey;
	private String key;
	
	public CachedRequest(Context context, String key) {
		this.context = context;
		this.key = key;
		this.cacheDir = CacheDirs.getCacheRoot(context);
		this.cacheKey = CacheDirs.hashName(key);
	}
	
	public String  getFreshData() {
		File cacheFile = CacheDirs.fileFor(cacheDir + cacheKey);
		long fresh = 1000 * 60 * 30; // half an hour
		String data = null;

		// A file changed 20 minutes ago is 1,200,000 ms old, under the 1,800,000 ms limit, so it
		// is read from disk. At 31 minutes it is deleted and fetched again.
		if (cacheFile != null
				&& (System.currentTimeMillis() - cacheFile.lastModified()) < fresh) {
			data = Helper.readFile(cacheFile);
		} else {
			// data is too old
			if (cacheFile != null)
				cacheFile.delete();

			// The stale file is already gone by now, so being offline here yields null rather than
			// old text.
			if (!Helper.isNetworkAvailable(context))
				return null;

			data = new CachedTextLoader(context, this.key, cacheDir, cacheKey).load();
		}
		return data;
	}

	public String getCachedOrNetwork() {
		File cacheFile = CacheDirs.fileFor(cacheDir + cacheKey);
		String data = null;
		// With a network the loader is always used, even when a cache file exists. When offline
		// with no cache file, the loader is still tried.
		if (cacheFile != null
				&& (!Helper.isNetworkAvailable(context)) ) {
			data = Helper.readFile(cacheFile);
			
		} else {
			data = new CachedTextLoader(context, this.key, cacheDir, cacheKey).load();
		}
		return data;
	}

}
