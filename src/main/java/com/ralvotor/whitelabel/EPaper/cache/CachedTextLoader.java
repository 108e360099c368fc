/*
 * Fetches text from a URL and hands it back at once, while a background thread saves a copy to
 * disk. load builds two paths inside the folder that CacheDirs.fileForKey returns for folderName.
 * fetchAndCache then calls fetchText and starts a writer thread, which writes to a dot-prefixed
 * temporary file and then renames it to the final name. Nothing here reads the saved copy back.
 */
package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.other.helper.CacheDirs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CachedTextLoader {

    private String url, folderName, fileName;
    private Context context;

    public CachedTextLoader(Context context, String url, String folderName, String fileName) {
        this.context = context;
        this.url = url;
        this.folderName = folderName;
        this.fileName = fileName;
    }

    /**
     * Returns null when the folder lookup yields null or anything throws; otherwise it returns
     * whatever fetchAndCache returns, which is null when the fetch fails.
     */
    public String load() {
        String filePath;
        File dirFile;
        String finalFile;

        String finalText = null;
        try {

            dirFile = CacheDirs.fileForKey(folderName);
            if (dirFile != null) {
                // For folder /data/x and fileName a.json this gives /data/x/a.json, and the
                // temporary path below is /data/x/.a.json, so the final name only appears once
                // writing has finished.
                finalFile = dirFile.toString() + "/" + this.fileName;
                filePath = dirFile.toString() + "/." + this.fileName;

                finalText = fetchAndCache(filePath, finalFile);
            }
        } catch (Exception e) {
        }
        return finalText;
    }

    private String fetchAndCache(final String filePath, final String finalFile) throws Exception {
        String text = null;
        try {
            text = fetchText(this.url);

            // Put in disk cache
            final String content = text;
            // The text is returned without waiting for this thread; when the fetch gave null,
            // getBytes throws inside the thread, the exception is swallowed and no file is
            // written.
            Thread chacheThread = new Thread() {
                public void run() {
                    try {
                        FileOutputStream outputStream;
                        outputStream = new FileOutputStream(filePath);

                        outputStream.write(content.getBytes());
                        outputStream.close();
                        (new File(filePath)).renameTo(new File(finalFile));
                    } catch (Exception e) {
                    }
                    ;
                }
            };
            chacheThread.start();

        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Lines are joined without their terminators, so a body of "a\nb" comes back as "ab".
     */
    public static String fetchText(String feedURL) {
        URL url;
        HttpURLConnection http_conn = null;
        String result = null;
        StringBuffer sb = new StringBuffer();
        BufferedInputStream in = null;
        try {
            url = new URL(feedURL);
            http_conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            http_conn.connect();
            in = new BufferedInputStream(http_conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException exp) {

                }
            }
        }
        return result;
    }
}
