package com.huawei.hwid.vermanager;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The release configuration of the SDK. No account server is built in: its address is read from
 * the system property "hwid.server.host" and is empty when not set; the client id and secret are
 * empty.
 */
final class VersionManager extends VersionManagerBase {
    /** SDK version, as the log tag shows it. */
    static final String CLIENT_VERSION = "2.6.1.301";

    /** Protocol version sent with the requests. */
    static final String PROTOCOL_VERSION = "12000";

    /**
     * Created when the class loads, so every caller shares one instance.
     */
    private static final VersionManager INSTANCE = new VersionManager();

    private VersionManager() {
    }

    static VersionManager getInstance() {
        return INSTANCE;
    }

    @Override
    public HttpClient createHttpClient(Context context, int firstValue, int secondValue) {
        // firstValue is the connect timeout and secondValue the socket timeout, both in
        // milliseconds as RequestConfig takes them.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(firstValue)
                .setSocketTimeout(secondValue).build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
    }

    @Override
    public String getClientConfig(int value) {
        return "";
    }

    @Override
    public String getClientId() {
        return "";
    }

    @Override
    public String getClientParam(int value) {
        return "";
    }

    @Override
    public String getClientSecret() {
        return "";
    }

    @Override
    public String getRedirectUrl() {
        return "";
    }

    @Override
    public String getServerHost() {
        // Read at every call, so a property set later takes effect. When unset, the host is the
        // empty string.
        return System.getProperty("hwid.server.host", "");
    }

    @Override
    public String getServerPath(int value) {
        // Formatted from the current host; with no property set, that host is empty.
        return formatUrl(value, getServerHost());
    }

    @Override
    public String getHostVersion() {
        return "";
    }

    @Override
    public String getClientVersion() {
        return CLIENT_VERSION;
    }

    @Override
    public String getProtocolVersion() {
        return PROTOCOL_VERSION;
    }
}
