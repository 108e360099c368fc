/*
 * Downloads the text at a URL and stores it in the CacheFiles cache folder, under the hashed name
 * CacheFiles derives from the raw URL, so CacheFiles.getCachedFile with the same URL finds it
 * afterwards. download fetches on the calling thread, writes the bytes in 1024-byte chunks and
 * reports success through its return value and the downloaded field. postForm is a separate static
 * form POST helper that touches no cache state.
 */
package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.ConfiguredHttpClient;
import com.ralvotor.whitelabel.other.networkmanager.NetworkManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Downloader {

    private String url;
    private String fileName;
    private boolean downloaded;
    private Context context;

    public Downloader(String url, Context context) {
        Logger.log("Downloader.Downloader() :: start");
        this.url = url;
        // The raw URL doubles as the cache key; only the request URL is escaped, so the stored
        // file name is hashed from the unescaped text.
        this.fileName = url;
        this.downloaded = false;
        this.context = context;
        Logger.log("Donloader.Downloader() :: end");
    }

    public boolean download() {
        try {
            File cache_dir = CacheFiles.getCacheDir(context);
            // When the cache is disabled or the files folder is null, cache_dir is null,
            // resolveFile returns null and toString throws, which the catch turns into a false
            // result.
            File cacheFile = CacheFiles.resolveFile(cache_dir, this.fileName);
            String fileName = cacheFile.toString();

            // Only '>' and spaces are escaped, so "a b>c" becomes "a%20b%3Ec"; all other
            // characters are sent as given.
            String requestUrl = url.replace(">", "%3E").replace(" ", "%20");
            Logger.log("Downloader : url " + requestUrl);
            Logger.log("Downloader : NetworkManager starts");
            new NetworkManager(context) {
                @Override
                public void onNoConnection() {
                    Logger.log("Downloader : No Network Available ");
                }
            };
            // A null result makes length() throw, so a failed fetch ends as false; an empty result
            // writes an empty file, since the loop never runs and the division below is never
            // reached.
            String feadText = fetchText(requestUrl);
            long fileSize = feadText.length();
            InputStream is = new ByteArrayInputStream(feadText.getBytes());
            FileOutputStream fos = new FileOutputStream(fileName);
            byte[] data = new byte[1024];
            int count = 0;
            long total = 0;
            long progress = 0;
            while ((count = is.read(data)) != -1) {
                total += count;
                // Percentage of characters written so far; with fileSize 2048 the first chunk
                // gives 50 and the second 100.
                long current = (total * 100) / fileSize;
                // progress is tracked in steps of 10 percent
                if (current % 10 == 0 && progress != current) {
                    progress = current;
                }
                fos.write(data, 0, count);
            }

            is.close();
            fos.close();
            // Set only after both streams have closed without error.
            downloaded = true;

        } catch (Exception e) {
            downloaded = false;
        }
        Logger.log("Downloader : Download status " + downloaded);
        return downloaded;
    }

    /**
     * Reads like CachedTextLoader.fetchText: null on any exception, including an error status
     * where getInputStream throws, and lines joined without terminators.
     */
    private String fetchText(String feedURL) {
        URL url;
        HttpURLConnection http_conn = null;
        String result = null;
        StringBuffer sb = new StringBuffer();
        BufferedInputStream in = null;
        try {
            url = new URL(feedURL);
            http_conn = (HttpURLConnection) HttpInstrumentation.
                    openConnection(url.openConnection());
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

    /**
     * Posts values as a form body with the User-Agent from Helper.getCoreValue and returns the
     * response body whatever the status code; a null list sends no body, and any exception or
     * OutOfMemoryError yields the empty string.
     */
    public static String postForm(String url, List<NameValuePair> values) {
        String res = "";
        try {
            DefaultHttpClient httpClient = new ConfiguredHttpClient();
            HttpPost httpPost = new HttpPost(url);
            Logger.debug("Downloader", "postHttpResponse url " + url);
            httpPost.addHeader("User-Agent", Helper.getCoreValue());
            if (values != null)
                httpPost.setEntity(new UrlEncodedFormEntity(values));
            // ConfiguredHttpClient is a DefaultHttpClient, which implements HttpClient, so the
            // instrumented branch is the one taken.
            HttpResponse httpResponse = httpClient instanceof HttpClient ? HttpInstrumentation.execute(httpClient, httpPost) :
                    httpClient.execute(httpPost);
            Logger.debug("Downloader", "postHttpResponse res= " + httpResponse);
            // writing response to log
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String conetntLength = httpResponse.getEntity().getContentLength() + "";
                Logger.debug("Downloader", "postHttpResponse HttpStatus.SC_OK= " + conetntLength);
            } else {
                Logger.debug("Downloader", "postHttpResponse HttpStatus.SC_OK= not");
            }
            res = EntityUtils.toString(httpResponse.getEntity());
        } catch (OutOfMemoryError err) {
            Logger.debug("Downloader", "postHttpResponse OutOfMemoryError " + err.getMessage());
        } catch (Exception exp) {
            Logger.debug("Downloader", "postHttpResponse exception " + exp.getMessage());
        }
        return res;
    }
}
