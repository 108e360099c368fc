/*
 * Eagerly created singleton that queues JSON GET requests on the application's Volley queue with a
 * fixed timeout and no retries. It can also cancel requests by their URL cache key or cancel
 * everything.
 */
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
     * Package-visible and shared through the singleton, so any change applies to all later
     * addJsonRequest calls.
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
        // With 20 seconds this gives 20000 ms, zero retries and backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 0, 1));
        WhitelabelApplication.getInstance()
                .getRequestQueue().add(request);
    }

    public void cancelByKey(final String key) {

        // The "0:" prefix matches the method-prefixed keys that RequestManager.getCachedString
        // reads for GET (Method.GET is 0).
        WhitelabelApplication.getInstance()
                .getRequestQueue().getCache().remove("0:" + key);

        // Cancels only the requests under that same cache key (a GET of the URL key).
        WhitelabelApplication.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> req) {

                return req.getCacheKey().equals("0:" + key);

            }
        });
    }

    public void cancelAll() {
        WhitelabelApplication.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> req) {

                // Matches every request, including those tagged by other parts of the app.
                return true;

            }
        });
    }

}
