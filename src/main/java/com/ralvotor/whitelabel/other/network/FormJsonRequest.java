package com.ralvotor.whitelabel.other.network;

import com.a.a.a.e;
import com.a.a.j;
import com.a.a.l;
import com.a.a.n;
import com.a.a.p;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that sends the supplied map from n() and parses the reply body as a JSON object.
 */
public class FormJsonRequest extends n {

    private  p.b_2<JSONObject> listener;
    private Map<String, String> headers;

    public FormJsonRequest(int method, String url, Map<String, String> params,
                           p.b_2<JSONObject> responseListener, p.a_2 errorListener) {


        super(method, url, errorListener);
        this.listener = responseListener;
        // The constructor's params map is kept and returned from n().
        this.headers = params;

    }


    protected Map<String, String> n()
            throws com.a.a.a_2 {
        return headers;
    }

    @Override
    protected void b(Object response) {
        deliverJson((JSONObject) response);
    }

    protected void deliverJson(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected p<JSONObject> a(j response) {
        try {
            String jsonString = new String(response.b,
                    e.a(response.c));
            return p.a(JSONObjectInstrumentation.init(jsonString),
                    e.a(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new l(e));
        } catch (JSONException je) {
            return p.a(new l(je));
        }
    }

    /**
     * Headers are rebuilt on every call and always declare a form-urlencoded body.
     */
    @Override
    public Map<String, String> i() throws com.a.a.a_2 {
        Map<String, String> params = new HashMap<String, String>();

        params.put("Content-Type", "application/x-www-form-urlencoded");

        return params;
    }

    @Override
    public String p() {
        return "application/x-www-form-urlencoded";
    }

}
