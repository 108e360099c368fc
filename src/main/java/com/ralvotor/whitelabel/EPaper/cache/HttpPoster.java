/*
 * Posts form data in two ways. postForm goes through the Apache client with a User-Agent header
 * and returns the whole body. postUrlEncoded uses HttpURLConnection, builds its body with
 * encodeForm and returns at most the first 500 characters through readChars. Both return the empty
 * string when the request throws.
 */
package com.ralvotor.whitelabel.EPaper.cache;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ConfiguredHttpClient;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpPoster {
    /**
     * Returns the body even for a non-200 status; only an exception or OutOfMemoryError leaves the
     * empty string.
     */
    public static String postForm(String url, List<NameValuePair> values) {
        String res = "";
        try {
            DefaultHttpClient httpClient = new ConfiguredHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("User-Agent", Helper.getCoreValue());
            if (values != null) httpPost
                    .setEntity(new UrlEncodedFormEntity(values));
            // The client is a DefaultHttpClient and so an HttpClient, so the instrumented call is
            // the one made.
            HttpResponse httpResponse = httpClient instanceof HttpClient ? HttpInstrumentation.execute(httpClient, httpPost) :
                    httpClient.execute(httpPost);
            System.out.println("com.ralvotor.app.v3.downloadmanager.DownloadpostHttpResponse res= " + httpResponse);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
            }
            res = EntityUtils.toString(httpResponse.getEntity());
        } catch (OutOfMemoryError err) {
        } catch (Exception exp) {
            System.out
                    .println("com.ralvotor.app.v3.downloadmanager.DownloadpostHttpResponse exception "
                            + exp.getMessage());
        }
        return res;
    }

    public static String postUrlEncoded(String url, List<NameValuePair> values) {
        String response = "";
        InputStream is = null;
        try {
            // Create Feed Url
            URL feedUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.
                    openConnection(feedUrl.openConnection());
            // Connecting and reading each time out after 30 seconds, which surfaces as an
            // exception and leaves the empty string.
            conn.setReadTimeout(30000 /* milliseconds */);
            conn.setConnectTimeout(30000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Open
            OutputStream os = conn.getOutputStream();
            // Write the request parameters
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    os, "UTF-8"));
            // A null list makes encodeForm throw, so the method returns the empty string.
            writer.write(encodeForm(values));
            writer.flush();
            writer.close();
            os.close();

            // getOutputStream has already connected, so this call has no further effect.
            conn.connect();
            // The code is read but not used; for an error status getInputStream throws and the
            // empty string is returned.
            conn.getResponseCode();
            is = conn.getInputStream();
            // Only the first 500 characters of the response are read
            response = readChars(is, 500);
        } catch (Exception exp) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Joins pairs as name=value with '&', each part UTF-8 URL-encoded and a null value sent as
     * empty, so [(q, "a b"), (n, null)] gives "q=a+b&n="; an empty list gives the empty string.
     */
    public static String encodeForm(List<NameValuePair> values)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (NameValuePair nvp : values) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(nvp.getName(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(nvp.getValue() == null ? "" : nvp
                    .getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * With length 500, a 1200-character reply yields its first 500 characters and an 80-character
     * reply all 80; the rest of the stream is left unread.
     */
    public static String readChars(InputStream is, int length)
            throws IOException, UnsupportedEncodingException {
        Reader reader = new InputStreamReader(is, "UTF-8");
        char[] buffer = new char[length];
        int read = 0, count;
        // A reply may arrive in several reads; keep reading until length chars or the end.
        while (read < length && (count = reader.read(buffer, read, length - read)) != -1) {
            read += count;
        }
        return new String(buffer, 0, read);
    }

}
