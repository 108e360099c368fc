package com.ralvotor.whitelabel.other.network;

import com.a.a.a.h;
import com.a.a.d;
import com.a.a.n;
import com.a.a.o;
import com.a.a.p;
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

    public void addJsonRequest(final String url, p.b_2<JSONObject> responseListener,
                               p.a_2 errorListener) {

        h request = new h(url, responseListener, errorListener);
        // Timeout in ms, zero retries, backoff multiplier 1.
        request.a(new d(timeoutSeconds * 1000, 0, 1));
        WhitelabelApplication.getInstance()
                .getAnalyticsClient().a(request);
    }

    public void cancelByKey(String key) {

        // Removes the cache entry under key "0:" + key.
        WhitelabelApplication.getInstance()
                .getAnalyticsClient().d().b("0:" + key);

        // The filter returns true for every request, so this cancels all queued requests, not just
        // key's.
        WhitelabelApplication.getInstance().getAnalyticsClient().a(new o.a_2() {
            @Override
            public boolean a(n<?> req) {

                return true;

            }
        });
    }

    public void cancelAll() {
        WhitelabelApplication.getInstance().getAnalyticsClient().a(new o.a_2() {
            @Override
            public boolean a(n<?> req) {

                return true;

            }
        });
    }

}
