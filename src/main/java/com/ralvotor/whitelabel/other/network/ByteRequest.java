/*
 * Volley request that hands the raw response body to a listener as bytes and keeps the response
 * headers in a public field. Caching is turned off in the constructor.
 */
package com.ralvotor.whitelabel.other.network;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ByteRequest extends Request<byte[]> {
    /**
     * Written by parseNetworkResponse and remains null until a response has been parsed.
     */
    public Map<String, String> responseHeaders;
    private Map<String, String> headers;
    private final Response.Listener<byte[]> listener;

    public ByteRequest(int method, String url,
                       Response.Listener<byte[]> listener,
                       Response.ErrorListener errorListener,
                       HashMap<String, String> headers) {
        super(method, url, errorListener);

        // Not cached, unlike the requests of CachedJsonLoader.
        setShouldCache(false);

        this.listener = listener;
        this.headers=headers;
    }

    @Override
    public Map<String, String> getHeaders()
            throws com.android.volley.AuthFailureError {
        // A null headers map falls back to Volley's default headers from the superclass.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(byte[] response) {
        deliverBytes(response);
    }

    /**
     * Separate from deliverResponse so a subclass can change delivery without overriding the
     * Volley callback.
     */
    protected void deliverBytes(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The headers are stored before success is returned, so they are already set by the time
        // the listener runs.
        responseHeaders = response.headers;
        return Response.success(
                response.data,HttpHeaderParser.parseCacheHeaders(response));
    }
}
