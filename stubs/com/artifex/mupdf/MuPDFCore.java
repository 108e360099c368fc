// Stand-in for MuPDF (native renderer, not served): opens a PDF file and draws every page as plain white.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final String TAG = "MuPDFCore";
    private static final Map<Long, MuPDFCore> sOpenCores = new HashMap<Long, MuPDFCore>();
    private static long sNextHandle = 1;

    public final long handle;
    private final boolean mEncrypted;
    private final PointF mPageSize;
    private boolean mAuthenticated;
    private boolean mClosed;

    private MuPDFCore(long handle, boolean encrypted, PointF pageSize) {
        this.handle = handle;
        mEncrypted = encrypted;
        mPageSize = pageSize;
    }

    /**
     * Returns null when the file is missing, unreadable or does not start with "%PDF".
     */
    public static MuPDFCore openFile(String path) {
        byte[] data;
        try {
            data = readFile(path);
        } catch (IOException e) {
            Log.w(TAG, "Cannot open " + path, e);
            return null;
        }
        String text = new String(data, 0, data.length, Charset.forName("ISO-8859-1"));
        if (!text.startsWith("%PDF")) {
            Log.w(TAG, "Not a PDF file: " + path);
            return null;
        }
        synchronized (sOpenCores) {
            // The first /MediaBox gives the page size; US Letter when there is none.
            Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(text);
            PointF size = box.find() ? new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                    Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) : new PointF(612, 792);
            MuPDFCore core = new MuPDFCore(sNextHandle++, text.contains("/Encrypt"), size);
            sOpenCores.put(core.handle, core);
            return core;
        }
    }

    public synchronized boolean needsPassword() {
        return mEncrypted && !mAuthenticated;
    }

    /**
     * Any non-empty password is accepted here, while MuPDF checks it against the document's
     * encryption.
     */
    public synchronized boolean authenticatePassword(String password) {
        if (password == null || password.length() == 0) {
            return false;
        }
        mAuthenticated = true;
        return true;
    }

    /** The size of a page in points (every page of the file has the first page's size). */
    public PointF getPageSize(int page) {
        return mPageSize;
    }

    /**
     * Fills the patch (patchX, patchY, patchW, patchH) of a page scaled to pageW x pageH with
     * white; the patch's top-left corner is the bitmap's (0, 0).
     */
    public synchronized void drawPage(int page, Bitmap bitmap, int pageW, int pageH,
                                      int patchX, int patchY, int patchW, int patchH) {
        if (mClosed || needsPassword() || bitmap == null) {
            return;
        }
        int width = Math.min(patchW, bitmap.getWidth());
        int height = Math.min(patchH, bitmap.getHeight());
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] row = new int[width];
        Arrays.fill(row, Color.WHITE);
        for (int y = 0; y < height; y++) {
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
    }

    public static void destroy(long handle) {
        MuPDFCore core;
        synchronized (sOpenCores) {
            core = sOpenCores.remove(handle);
        }
        if (core != null) {
            synchronized (core) {
                core.mClosed = true;
            }
        }
    }

    private static byte[] readFile(String path) throws IOException {
        if (path == null) {
            throw new IOException("No file path");
        }
        File file = new File(path);
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == data.length ? data : Arrays.copyOf(data, read);
        } finally {
            in.close();
        }
    }
}
