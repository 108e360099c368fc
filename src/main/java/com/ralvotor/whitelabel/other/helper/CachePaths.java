/*
 * Builds cache paths for one page of a document. The page key is an MD5 hash of "documentId-page",
 * and it sits in a hidden pounce folder under the document's data folder on external storage.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.os.Environment;

public class CachePaths {
    private static String dataDirSuffix = "/data";
    private static String dataFileExt = ".datav1";
    private static String pounceDirName = ".pounce";
    private static String thumbExt = ".thumb";
    private static String fitDirName = "/.fit";
    private static String pageDirName = "/.p";
    private static String layerDirName = "/.l";
    private static String pluginPounceExt = ".pluginpounce";
    private static String pluginExt = ".plugin";


    private static String appendDataSuffix(String documentId) {
        return documentId + dataDirSuffix;
    }

    /**
     * For documentId "abc" and page 3 the hashed input is "abc-3", so the same pair always yields
     * the same key.
     */
    public static String hashedName(String documentId, int page) {
        String name = documentId + "-" + String.valueOf(page);
        return Helper.hashWithAlgorithm(name, "MD5");
    }

    public static String pounceDir(String documentId) {
        return appendDataSuffix(documentId) + "/" + pounceDirName;
    }

    public static String cacheKey(String documentId, int page) {
        return hashedName(documentId, page);
    }

    public static String fullCachePath(Context context, String documentId, int page) {
        // For documentId "abc" the middle part is "abc/data/.pounce", so the path is external
        // storage, then package name, then that folder, then the page hash.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + context.getPackageName() + "/" + pounceDir(documentId) + "/" + cacheKey(documentId, page);

        return path;
    }
}
