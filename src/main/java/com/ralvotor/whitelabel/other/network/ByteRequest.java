package com.ralvotor.whitelabel.other.network;

import com.a.a.a.e;
import com.a.a.j;
import com.a.a.n;
import com.a.a.p;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that returns the raw body bytes and records the response headers.
 */
public class ByteRequest extends n<byte[]> {
    public Map<String, String> responseHeaders;
    private Map<String, String> headers;
    private final p.b_2<byte[]> listener;

    public ByteRequest(int method, String url,
                       p.b_2<byte[]> listener,
                       p.a_2 errorListener,
                       HashMap<String, String> headers) {
        super(method, url, errorListener);

        // Passes false to a(boolean) on this request, unlike CachedJsonLoader, which passes true.
        a(false);

        this.listener = listener;
        this.headers=headers;
    }

    @Override
    protected Map<String, String> n()
            throws com.a.a.a_2 {
        return headers;
    }

    @Override
    protected void b(Object response) {
        deliverBytes((byte[]) response);
    }

    protected void deliverBytes(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected p<byte[]> a(j response) {
        // Headers are stored on the request object, readable after parsing finishes.
        responseHeaders = response.c;
        return p.a(
                response.b,e.a(response));
    }
}
