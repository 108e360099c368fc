package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfig;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Maps a URL to a file in an app-private cache folder named by the hashed URL, so one URL always
 * resolves to the same file.
 */
public class CacheFiles {
    public static boolean enabled = true;

    private static String hashName(String s) {
        byte[] b = md5(s.getBytes());
        // abs() drops the sign BigInteger reads from the digest's top bit, so the name never
        // starts with a minus sign; a digest and its negation map to the same name.
        return new BigInteger(b).abs().toString(36);
    }

    private static byte[] md5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    public static File getCacheDir(Context context) {
        File dir = null;
        if (context.getFilesDir() != null && enabled)
            dir = new File(context.getFilesDir(), AppConfig.appSlug);
        // If getFilesDir() is null or enabled is false, dir stays null and null is returned.
        if (dir != null && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    private static File childFile(File parent, String filename) {
        // No cache folder (cache disabled) resolves to no file, rather than one in the working folder.
        return parent == null ? null : new File(parent, filename);
    }

    private static String fileNameFor(String url) {
        return hashName(url);
    }

    public static File getCachedFile(Context context, String url) {
        return findExisting(getCacheDir(context), url);
    }

    /**
     * Returns null when nothing is cached for the URL, so callers can tell a miss from a hit.
     */
    public static File findExisting(File rootDir, String url) {
        File file = resolveFile(rootDir, url);
        if (file == null || !file.exists()) return null;
        return file;
    }

    public static File resolveFile(File rootDir, String url) {
        return childFile(rootDir, fileNameFor(url));
    }

    /**
     * The file at the given path, or null when it does not exist.
     */
    public static File fileFor(String path) {
        File file = new File(path);
        if (!file.exists()) return null;
        return file;
    }

    /**
     * The folder at the given path, created when missing.
     */
    public static File fileForKey(String key) {
        File dir = new File(key);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
