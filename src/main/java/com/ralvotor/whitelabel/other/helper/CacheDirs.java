/*
 * Resolves where the app keeps cached files. getCacheRoot gives a base folder named "newsreader/"
 * inside the context's internal cache dir. hashName and the two file lookups pass straight through
 * to Helper and CacheFiles, so callers can use this one class for all of them.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.os.Environment;

import com.ralvotor.whitelabel.EPaper.cache.CacheFiles;

import java.io.File;

public class CacheDirs {

    private static String defaultCacheRoot(Context context) {
        // the storage type is fixed to "cache", so the cache dir is always used
        String root;
        if ("cache".equalsIgnoreCase("cache")) {
            // The result ends with a slash, so callers can append a file name to it directly.
            root = context.getCacheDir() + "/newsreader/";
        } else if ("cache".equalsIgnoreCase("harddrive")) {
            root = Environment.getExternalStorageDirectory().toString() + "/newsreader/";
        } else {
            root = context.getFilesDir() + "/newsreader/";
        }
        return root;
    }

    public static String getCacheRoot(Context context) {
        return defaultCacheRoot(context);
    }

    public static String hashName(String fileName) {
        return Helper.hashToBase36(fileName);
    }

    public static File fileFor(String path) {
        return CacheFiles.fileFor(path);
    }

    public static File fileForKey(String key) {
        return CacheFiles.fileForKey(key);
    }
}
