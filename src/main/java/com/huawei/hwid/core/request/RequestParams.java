package com.huawei.hwid.core.request;

/**
 * A plain request to the account server: its address, body and body type.
 */
public class RequestParams {
    private final String url;

    private final String body;

    private final String contentType;

    /**
     * Holds the values as given. RequestExecutor.execute reports ERROR_NO_URL for an empty url and
     * sends a null body as empty.
     */
    public RequestParams(String url, String body, String contentType) {
        this.url = url;
        this.body = body;
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
