/*
 * Volley request that sends a form-encoded body built from a supplied map and parses the reply as
 * a JSON object. Parse failures become ParseError, which Volley routes to the error listener.
 */
package com.ralvotor.whitelabel.other.network;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that sends the supplied map from getParams() and parses the reply body as a JSON object.
 */
public class FormJsonRequest extends Request {

    private  Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public FormJsonRequest(int method, String url, Map<String, String> params,
                           Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {


        super(method, url, errorListener);
        this.listener = responseListener;
        // The constructor's params map is kept and returned from getParams().
        this.params = params;

    }


    /**
     * Volley url-encodes this map into the request body. A null map means an empty body.
     */
    protected Map<String, String> getParams()
            throws com.android.volley.AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only ever returns a JSONObject on success.
        deliverJson((JSONObject) response);
    }

    protected void deliverJson(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, falling back to Volley's
            // default when the header names none.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(JSONObjectInstrumentation.init(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both an unknown charset and malformed JSON end up as ParseError, so callers see one
            // error type for any unreadable reply.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // A new map is built on each call, holding only Content-Type, so no other custom headers
        // are sent.
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Content-Type", "application/x-www-form-urlencoded");

        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

}
