/*
 * SSLSocketFactory that delegates every socket creation to a wrapped factory and wraps each
 * returned socket in an n4 through a(SSLSocket). The public constructor wraps HttpsURLConnection's
 * default factory, and the cipher-suite queries are forwarded unchanged. Every createSocket
 * overload casts the delegate's result to SSLSocket, so a delegate returning a plain Socket makes
 * the call throw ClassCastException.
 */
package com.google.android.gms.measurement.a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class m4 extends SSLSocketFactory {
    private final SSLSocketFactory a;

    public m4() {
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    /**
     * Single place where sockets are wrapped, so every overload returns an n4 built around the
     * delegate's socket.
     */
    private final SSLSocket a(final SSLSocket sslSocket) {
        return new n4(this, sslSocket);
    }

    @Override
    public final Socket createSocket(final Socket socket, final String s, final int n, final boolean b) throws IOException {
        // Layered variant over an existing socket; s and n are host and port, and b is passed
        // through as the autoClose flag.
        return this.a((SSLSocket)this.a.createSocket(socket, s, n, b));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.a.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.a.getSupportedCipherSuites();
    }

    /**
     * Private, so callers can only obtain the default-factory variant.
     */
    private m4(final SSLSocketFactory delegate) {
        this.a = delegate;
    }

    @Override
    public final Socket createSocket(final String s, final int n) throws IOException {
        return this.a((SSLSocket)this.a.createSocket(s, n));
    }

    @Override
    public final Socket createSocket(final InetAddress inetAddress, final int n) throws IOException {
        return this.a((SSLSocket)this.a.createSocket(inetAddress, n));
    }

    @Override
    public final Socket createSocket(final String s, final int n, final InetAddress inetAddress, final int n2) throws IOException {
        return this.a((SSLSocket)this.a.createSocket(s, n, inetAddress, n2));
    }

    @Override
    public final Socket createSocket(final InetAddress inetAddress, final int n, final InetAddress inetAddress2, final int n2) throws IOException {
        return this.a((SSLSocket)this.a.createSocket(inetAddress, n, inetAddress2, n2));
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.a((SSLSocket)this.a.createSocket());
    }
}
