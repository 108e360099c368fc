package com.ralvotor.whitelabel.other.network;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class RequestHelper {


    /**
     * Request timeout; 20 seconds becomes 20000 ms below.
     */
    int timeoutSeconds = 20;

    private static RequestHelper instance = new RequestHelper();

    private RequestHelper() {
    }


    public static RequestHelper getInstance() {
        return instance;
    }

    public void addJsonRequest(final String url, Response.Listener<JSONObject> responseListener,
                               Response.ErrorListener errorListener) {

        JsonObjectRequest request = new JsonObjectRequest(url, responseListener, errorListener);
        // Timeout in ms, zero retries, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 0, 1));
        WhitelabelApplication.getInstance()
                .getAnalyticsClient().add(request);
    }

    public void cancelByKey(String key) {

        // Removes the cache entry under key "0:" + key.
        WhitelabelApplication.getInstance()
                .getAnalyticsClient().getCache().remove("0:" + key);

        // The filter returns true for every request, so this cancels all queued requests, not just
        // key's.
        WhitelabelApplication.getInstance().getAnalyticsClient().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> req) {

                return true;

            }
        });
    }

    public void cancelAll() {
        WhitelabelApplication.getInstance().getAnalyticsClient().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> req) {

                return true;

            }
        });
    }

}
