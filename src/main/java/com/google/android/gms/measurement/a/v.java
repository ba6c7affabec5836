/*
 * Network helper built on a4. u() reports whether an active network is connected, a(URL) opens a
 * configured HttpURLConnection, and the static a(v, HttpURLConnection) reads a whole response body
 * into a byte array. Below API level 19, HTTPS connections opened by a(URL) use the m4 socket
 * factory; on later levels they keep the platform default.
 */
package com.google.android.gms.measurement.a;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.main.StringLookup;

public final class v extends a4 {
    /**
     * Created per instance, and only below API 19; null tells a(URL) to leave the connection's own
     * factory in place.
     */
    private final SSLSocketFactory d = (Build.VERSION.SDK_INT < 19 ? new m4() : null);

    public v(b4 clientConfig) {
        super(clientConfig);
    }

    /**
     * Copies the body in 1024-byte chunks until read returns 0 or less; for example, a 2500-byte
     * body is read as 1024, 1024 and 452 bytes. The stream is closed even if reading throws.
     */
    private static byte[] a(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    public final boolean s() {
        return false;
    }

    public final boolean u() {
        NetworkInfo networkInfo;
        r();
        ConnectivityManager connectivityManager = (ConnectivityManager) e().getSystemService(StringLookup.get(2648));
        // A SecurityException from getActiveNetworkInfo, raised when the network-state permission
        // is absent, counts as no network.
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            networkInfo = null;
        }
        // True only for a non-null network that reports isConnected; a network that is still
        // connecting gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public final HttpURLConnection a(URL url) throws IOException {
        URLConnection openConnection = url.openConnection();
        // A URL whose connection is not HTTP, such as a file URL, is rejected with IOException
        // before any setup.
        if (!(openConnection instanceof HttpURLConnection)) {
            throw new IOException(StringLookup.get(2647));
        }
        // The custom factory is set only on HTTPS connections, and only when d exists.
        if (!(this.d == null || !(openConnection instanceof HttpsURLConnection))) {
            ((HttpsURLConnection) openConnection).setSSLSocketFactory(this.d);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        // setDefaultUseCaches changes the default for connections opened afterwards, not only this
        // one. The connect timeout is 60 s and the read timeout 61 s. Redirects are not followed,
        // so a 3xx response reaches the caller as it is.
        httpURLConnection.setDefaultUseCaches(false);
        httpURLConnection.setConnectTimeout(60000);
        httpURLConnection.setReadTimeout(61000);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    /**
     * Reads the body of a connection such as one from a(URL); for HTTP error responses,
     * getInputStream throws IOException.
     */
    public static byte[] a(v connector, HttpURLConnection httpURLConnection) throws IOException {
        return a(httpURLConnection);
    }
}
