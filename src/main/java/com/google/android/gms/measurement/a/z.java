/*
 * Sends one HTTP request for an app id and hands the outcome back as a y task posted to the
 * connector's a(). The caller's headers are added first. A non-null body is encoded by f.n().b and
 * written with fixed-length streaming, then the status, response headers and body are read. A y
 * task is posted whether the request succeeds, fails with an IOException, or fails with another
 * Throwable that is then rethrown.
 */
package com.google.android.gms.measurement.a;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import app.main.StringLookup;

public final class z implements Runnable {
    private final v f;
    private final URL a;
    private final byte[] b;
    private final x c;
    /**
     * App id used in log messages and passed to each y result.
     */
    private final String d;
    /**
     * Optional extra request headers; null adds none.
     */
    private final Map<String, String> e;

    public z(v connector, String appId, URL url, byte[] body, Map headers,
            x callback) {
        this.f = connector;
        // appId, url and callback are required; body and headers may be null.
        com.google.android.gms.common.internal.p.b(appId);
        com.google.android.gms.common.internal.p.a(url);
        com.google.android.gms.common.internal.p.a(callback);
        this.a = url;
        this.b = body;
        this.c = callback;
        this.d = appId;
        this.e = headers;
    }

    @Override
    public final void run() {
        // Runs f.h() before any network work.
        this.f.h();
        int statusCode = 0;
        OutputStream stream = null;
        HttpURLConnection connection = null;
        Map<String, List<String>> responseHeaders = null;
        try {
            connection = this.f.a(this.a);
            if (this.e != null) {
                for (Map.Entry<String, String> header : this.e.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (this.b != null) {
                // The encoded bytes, not the raw body, set the streaming length and are written.
                byte[] encodedData = this.f.n().b(this.b);
                this.f.b().B().a(StringLookup.lookup(2754), 
                    Integer.valueOf(encodedData.length));
                connection.setDoOutput(true);
                connection.addRequestProperty(StringLookup.lookup(2755), 
                    StringLookup.lookup(2756));
                // Must be called before connect(), and the number of bytes written has to equal
                // this length.
                connection.setFixedLengthStreamingMode(encodedData.length);
                connection.connect();
                stream = connection.getOutputStream();
                stream.write(encodedData);
                stream.close();
                // Already closed, so a later failure does not close it again
                stream = null;
            }
            statusCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            // Reads the response body through the connector.
            byte[] responseData = v.a(this.f, connection);
            if (connection != null) {
                connection.disconnect();
            }
            this.f.a().a(
                new y(this.d, this.c, statusCode, null, responseData, responseHeaders, null));
        } catch (IOException exception) {
            // The status stays 0 and the headers stay null if the failure came before the response
            // was read.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    this.f.b().t().a(StringLookup.lookup(2753), 
                        r.a(this.d), closeException);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // The IOException goes to the callback with no body.
            this.f.a().a(new y(this.d, this.c, statusCode, exception, null, responseHeaders, null));
        } catch (Throwable throwable) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    this.f.b().t().a(StringLookup.lookup(2753), 
                        r.a(this.d), closeException);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Other throwables post a result with no exception and no body, then propagate.
            this.f.a().a(new y(this.d, this.c, statusCode, null, null, responseHeaders, null));
            throw throwable;
        }
    }
}
