package com.google.android.gms.measurement.a;

import java.util.List;
import java.util.Map;

/** Stand-in for the bundled analytics library's HTTP result delivery (outside code), written from its caller {@link z}. */
public final class y implements Runnable {
    private final String appId;
    private final x callback;
    private final int status;
    private final Throwable error;
    private final byte[] body;
    private final Map<String, List<String>> headers;

    public y(String appId, x callback, int status, Throwable error, byte[] body, Map<String, List<String>> headers, Object unused) {
        this.appId = appId;
        this.callback = callback;
        this.status = status;
        this.error = error;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public void run() {
        callback.a(appId, status, error, body, headers);
    }
}
