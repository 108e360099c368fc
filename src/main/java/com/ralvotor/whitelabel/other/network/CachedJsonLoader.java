/*
 * Abstract JSON loader that prefers Volley's cache when the device is offline and falls back to
 * that cache when a network request fails. Subclasses supply initialize, onSuccess and onError.
 * When offline with a cached body, load calls onSuccess directly before returning. Otherwise it
 * queues a GET, and the result arrives later through the listeners.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CachedJsonLoader {

    private Context context;

    /**
     * initialize() runs from this constructor. A subclass's implementation therefore runs before
     * the subclass's own field initializers and constructor body.
     */
    public CachedJsonLoader(Context context) {
        this.context = context;
        initialize();
    }

    public void load(final String url, Boolean keepCache, final String tag) {

        final String cached =
                RequestManager.getInstance(context).getCachedString(Request.Method.GET,
                        url);

        // When offline with nothing cached, the code still takes the network branch, and the error
        // listener then reports onError.
        if (!Helper.isNetworkAvailable(context) && cached != null) {

            JSONObject json = null;

            try {
                // If the cached text is not valid JSON, json stays null and onSuccess receives
                // null.
                json = JSONObjectInstrumentation.init(cached);
            } catch (JSONException jsonException) {
            }

            onSuccess(json, tag);
        } else {
            // keepCache false evicts the entry before requesting, forcing a fresh network
            // response.
            if (!keepCache) {
                WhitelabelApplication.getInstance()
                        .getRequestQueue().getCache().remove(url);
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (String)
                    null, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    deliver((JSONObject) o);
                }

                public void deliver(JSONObject response) {
                        onSuccess(response, tag);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A cached copy that fails to parse is reported as the original network error,
                    // not as a parse error.
                    if (cached != null) {
                        try {
                            onSuccess(JSONObjectInstrumentation.init(cached), tag);

                        } catch (JSONException jsonException) {
                            onError(error, tag);
                        }
                    } else {
                        onError(error, tag);
                    }

                }
            });

            jsonObjectRequest.setShouldCache(true);
            // RequestManager.addToRequestQueue then replaces this tag with the url argument, so a
            // request is cancelled by its URL and not by tag.
            jsonObjectRequest.setTag(tag);
            // one day timeout
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(86400000, 0, 1.0F));

            // The DefaultRetryPolicy on the previous line allows zero retries with a backoff
            // multiplier of 1.0, so a timeout fails at once.
            RequestManager.getInstance(context)
                    .addToRequestQueue(jsonObjectRequest, url);


        }

    }

    protected abstract void onSuccess(JSONObject response, String tag);

    protected abstract void onError(VolleyError error, String tag);

    protected abstract void initialize();

}
