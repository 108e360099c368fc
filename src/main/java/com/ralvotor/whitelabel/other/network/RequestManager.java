package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.a.k;
import com.a.a.b_2;
import com.a.a.n;
import com.a.a.o;

/**
 * Process-wide holder of one lazily created request queue.
 */
public class RequestManager {

    static RequestManager instance;

    Context context;

    private o queue;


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

    public o getRequestQueue() {

        if (queue == null) {

            // set up the Volley request queue
            queue = k.a(context);
        }

        return queue;
    }

    /**
     * Adds the specified request to the global queue, enabling callback
     */
    public <T> void addToRequestQueue(n<T> req, String tag) {

        // set the default tag if tag is empty
        req.a(TextUtils.isEmpty(tag) ? "AllRequest" : (Object) tag);

        // Creates the queue on first use if needed.
        getRequestQueue().a(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to
     * specify a TAG so that the pending/ongoing requests can be cancelled.
     */
    public void cancelAll(Object tag) {

        // Does nothing if no queue was ever created.
        if (queue != null) {
            queue.a(tag);
        }
    }

    /**
     * Returns the cached response body for the given method and URL, or null.
     */
    public String getCachedString(int method, String url) {

        String result = null;

        try {
            b_2.a_2 entry =
                    getInstance(context).getRequestQueue().d().a(
                            method + ":" + url);
            // Null means nothing is cached; failures, including out of memory, also give null.
            result = entry != null ? new String(entry.a, "UTF-8") : null;
        } catch (OutOfMemoryError oom) {

        } catch (Exception e) {
            // Just go to the network
        }

        return result;
    }


}
