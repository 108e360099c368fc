package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.Volley;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Process-wide holder of one lazily created request queue.
 */
public class RequestManager {

    static RequestManager instance;

    Context context;

    private RequestQueue queue;


    /**
     * Not synchronized; the first caller's context is kept for the whole process.
     */
    public static RequestManager getInstance(Context context) {

        if (instance == null)
            instance = new RequestManager(context);


        return instance;
    }


    private RequestManager(Context context) {

        this.context = context;
    }

    public RequestQueue getRequestQueue() {

        if (queue == null) {

            // set up the Volley request queue
            queue = Volley.newRequestQueue(context);
        }

        return queue;
    }

    /**
     * Adds the specified request to the global queue, enabling callback
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {

        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? "AllRequest" : tag);

        // Creates the queue on first use if needed.
        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to
     * specify a TAG so that the pending/ongoing requests can be cancelled.
     */
    public void cancelAll(Object tag) {

        // Does nothing if no queue was ever created.
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    /**
     * Returns the cached response body for the given method and URL, or null.
     */
    public String getCachedString(int method, String url) {

        String result = null;

        try {
            Cache.Entry entry =
                    getInstance(context).getRequestQueue().getCache().get(
                            method + ":" + url);
            // Null means nothing is cached; failures, including out of memory, also give null.
            result = entry != null ? new String(entry.data, "UTF-8") : null;
        } catch (OutOfMemoryError oom) {

        } catch (Exception e) {
            // Just go to the network
        }

        return result;
    }


}
