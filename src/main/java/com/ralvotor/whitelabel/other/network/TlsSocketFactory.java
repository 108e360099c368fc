/*
 * Apache HttpClient socket factory that opens TLS sockets from one lazily built SSLContext per
 * factory instance. That context uses CertChainTrustManager over the default trust store. Both
 * connectSocket and the layered createSocket check the host name against the peer certificate with
 * the browser-compatible verifier before returning.
 */
package com.ralvotor.whitelabel.other.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory whose sockets come from a TLS context using CertChainTrustManager over the
 * default trust store; each connected socket's certificate must also match the host.
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    private SSLContext sslContext = null;

    private static SSLContext createSslContext()
            throws IOException {
        try {
            SSLContext sslCont = SSLContext.getInstance("TLS");
            sslCont.init(null, new TrustManager[] {new CertChainTrustManager(null)}, null);
            return sslCont;
        } catch (Exception e) {
            // Any setup failure is rethrown as IOException carrying only the message, so the
            // original exception type is lost.
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSslContext()
            throws IOException {
        // Built on first use and then reused. This is not synchronized, so concurrent first calls
        // may each build a context.
        if (sslContext == null) {
            sslContext = createSslContext();
        }
        return sslContext;
    }

    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        SSLSocket sslsock = (SSLSocket)((sock != null) ? sock : createSocket());

        if ((localAddress != null) || (localPort > 0)) {
            // Negative ports become 0, letting the system choose a local port.
            if (localPort < 0)
                localPort = 0;
            sslsock.bind(new InetSocketAddress(localAddress, localPort));
        }

        sslsock.connect(remoteAddress, connTimeout);

        sslsock.setSoTimeout(soTimeout);

        try {
            // If verification fails, the connected socket is closed before the exception
            // propagates, so no connection is left open.
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
        } catch (IOException e) {
            sslsock.close();
            throw e;
        }
        return sslsock;
    }

    public Socket createSocket()
            throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    public boolean isSecure(Socket sock)
            throws IllegalArgumentException {
        return true;
    }

    /**
     * Wraps an already connected socket, such as a tunnel through a proxy, in TLS for the given
     * host.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
        return sslsock;
    }

    public boolean equals(Object obj)
    {
        // Any two instances compare equal, and hashCode returns the class hash to stay consistent
        // with this.
        return (obj != null) && (obj.getClass().equals(TlsSocketFactory.class));
    }

    public int hashCode()
    {
        return TlsSocketFactory.class.hashCode();
    }
}
