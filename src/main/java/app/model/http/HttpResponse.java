package app.model.http;

import java.io.InputStream;

/**
 * Written from its callers: the original is absent. A server reply: status code, body stream and body format
 * (0 other, 1 default, 2 the second content type HttpTransport tells apart).
 */
public class HttpResponse {

    private final int statusCode;
    private final InputStream body;
    private final int format;

    public HttpResponse(int statusCode, InputStream body, int format) {
        this.statusCode = statusCode;
        this.body = body;
        this.format = format;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getBody() {
        return body;
    }

    public int getFormat() {
        return format;
    }
}
