package app.model.result;

/**
 * Written from its callers: the original is absent. A server request of the configuration: the model holds it
 * as a template, and each request is a copy of it (create) that the caller fills (url, method, content format
 * 0/1/2, body, session).
 */
public class ActivationResult {

    private String url;
    private String method;
    private int contentFormat;
    private String body;
    private String sessionId;
    private boolean sessionBased;

    public ActivationResult() {
    }

    public ActivationResult create() {
        ActivationResult request = new ActivationResult();
        request.url = url;
        request.method = method;
        request.contentFormat = contentFormat;
        request.body = body;
        request.sessionId = sessionId;
        request.sessionBased = sessionBased;
        return request;
    }

    public ActivationResult createRequest() {
        return create();
    }

    public ActivationResult newRequest() {
        return create();
    }

    public ActivationResult getRequest() {
        return create();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return url;
    }

    public void setText(String url) {
        this.url = url;
    }

    public String getFirstPart() {
        return url;
    }

    public void setFirstPart(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public String getAltText() {
        return body;
    }

    public void setAltText(String body) {
        this.body = body;
    }

    public String getSecondPart() {
        return body;
    }

    public void setSecondPart(String body) {
        this.body = body;
    }

    public String getPayload() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public int getContentFormat() {
        return contentFormat;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionBased(boolean sessionBased) {
        this.sessionBased = sessionBased;
    }
}
