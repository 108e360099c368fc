/*
 * DefaultHttpClient builds its connection manager and route planner through these two factory
 * methods. The route planner reads the scheme registry back from the manager built here, so plain
 * http and https resolve through the same registry. Ports 80 and 443 are used when a URL names no
 * port.
 */
package com.ralvotor.whitelabel.other.network;

import java.net.ProxySelector;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.SingleClientConnManager;

/**
 * HTTP client whose https connections go through TlsSocketFactory, and whose routes follow the
 * JVM proxy settings (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort).
 */
public class ConfiguredHttpClient extends DefaultHttpClient {

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new TlsSocketFactory(), 443));
        // SingleClientConnManager keeps a single connection, so one client instance runs one
        // request at a time.
        return new SingleClientConnManager(getParams(), registry);
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // ProxySelector.getDefault() is consulted for each route, so proxy properties changed at
        // run time apply to later requests.
        return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}
