/*
 * Sends AccountRequest objects and plain RequestParams to the server as HTTP POSTs. The async
 * execute starts a looper thread, runs send on it and posts the resulting bundle back as a message
 * for the ResultCallback; the sync execute posts params and returns the raw answer. send picks the
 * URL, posts the request's body, hands any Set-Cookie header to the request, parses a 200 answer
 * and builds a bundle holding either a RequestErrorStatus under the error key or the request's
 * result values with the success flag true.
 */
package com.huawei.hwid.core.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.helper.handler.RequestErrorStatus;
import com.huawei.hwid.core.helper.handler.ResultCallback;
import com.huawei.hwid.core.logging.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests to the account server over HTTP(S) and turns the answer into a result bundle.
 */
public final class RequestExecutor {
    /** The request could not reach the server. */
    public static final int ERROR_NETWORK = 5;

    /** The request has no server address. */
    public static final int ERROR_NO_URL = 6;

    private static final String TAG = "RequestExecutor";

    /**
     * Used for both the connect and the read timeout, so each stage gives up after 30 seconds with
     * an IOException reported as ERROR_NETWORK.
     */
    private static final int TIMEOUT_MS = 30000;

    private RequestExecutor() {
    }

    /**
     * Sends the request on a looper thread of its own and reports the result bundle to the
     * handler from there.
     *
     * @param context context
     * @param request request
     * @param type site of the request, or its address when the request has none
     * @param handler handler of the result
     */
    public static void execute(Context context, final AccountRequest request, final String type,
            ResultCallback handler) {
        LooperThread thread = new LooperThread("HttpRequest", handler);
        thread.start();
        // The thread is started before its handler is asked for; with no handler the thread is
        // quit and the callback hears nothing.
        final ResultHandler resultHandler = thread.getHandler();
        if (resultHandler == null) {
            LogManager.error(TAG, "no handler for the request");
            thread.quit();
            return;
        }
        // Both the network work and the result message run on the new thread, so the caller's
        // thread does not block; the bundle is the object of message 0.
        resultHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle result = send(request, type);
                resultHandler.sendMessage(resultHandler.obtainMessage(0, result));
            }
        });
    }

    /**
     * Sends a plain request and waits for the answer.
     *
     * @param context context
     * @param params request
     * @param accountName account the request is made for
     * @return bundle with "responseCode" and "response", or "requestError"
     */
    public static Bundle execute(Context context, RequestParams params, String accountName) {
        Bundle bundle = new Bundle();
        // A missing params or empty URL fails without touching the network.
        if (params == null || TextUtils.isEmpty(params.getUrl())) {
            bundle.putParcelable(ResultCallback.KEY_ERROR,
                    new RequestErrorStatus(ERROR_NO_URL, "no server url"));
            return bundle;
        }
        try {
            HttpURLConnection conn = post(params.getUrl(), params.getBody(),
                    params.getContentType(), null);
            try {
                int code = conn.getResponseCode();
                bundle.putInt("responseCode", code);
                bundle.putString("response", read(conn));
                bundle.putString("accountName", accountName);
                // Success here means HTTP 200 only; any other code still returns its body under
                // response, read from the error stream from 400 up.
                bundle.putBoolean(ResultCallback.KEY_SUCCESS, code == HttpURLConnection.HTTP_OK);
            } finally {
                conn.disconnect();
            }
        } catch (IOException | IllegalArgumentException e) {
            LogManager.error(TAG, "request failed");
            bundle.putParcelable(ResultCallback.KEY_ERROR,
                    new RequestErrorStatus(ERROR_NETWORK, "network error"));
        }
        return bundle;
    }

    static Bundle send(AccountRequest request, String type) {
        Bundle bundle = new Bundle();
        String url = request.getUrl();
        // The request's own URL wins when it starts with http; otherwise an http type is used. A
        // site id such as "1" as type never qualifies, so a request without its own URL then fails
        // as ERROR_NO_URL.
        if ((TextUtils.isEmpty(url) || !url.startsWith("http")) && type != null
                && type.startsWith("http")) {
            url = type;
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            bundle.putParcelable(ResultCallback.KEY_ERROR,
                    new RequestErrorStatus(ERROR_NO_URL, "no server url"));
            return bundle;
        }
        try {
            HttpURLConnection conn = post(url, request.buildRequestBody(),
                    contentType(request.getResponseFormat()), request.getExtraParams());
            try {
                int code = conn.getResponseCode();
                // The cookie is handed over before the status check, so the request gets it even
                // on an HTTP error.
                String cookie = conn.getHeaderField("Set-Cookie");
                if (cookie != null) {
                    request.setCookie(cookie);
                }
                // On a non-200 status the body is not parsed and the HTTP code itself becomes the
                // error code, e.g. 500.
                if (code != HttpURLConnection.HTTP_OK) {
                    bundle.putParcelable(ResultCallback.KEY_ERROR,
                            new RequestErrorStatus(code, "http error"));
                    return bundle;
                }
                request.parseResponse(read(conn));
            } finally {
                conn.disconnect();
            }
        } catch (IOException | IllegalArgumentException e) {
            LogManager.error(TAG, "request failed");
            bundle.putParcelable(ResultCallback.KEY_ERROR,
                    new RequestErrorStatus(ERROR_NETWORK, "network error"));
            return bundle;
        }
        // parseResponse sets errorCode for a server-side failure; only when it stays 0 does the
        // bundle get the success flag that ResultCallback.onResult checks.
        if (request.getErrorCode() != 0) {
            bundle.putParcelable(ResultCallback.KEY_ERROR,
                    new RequestErrorStatus(request.getErrorCode(), request.getErrorDesc()));
            return bundle;
        }
        bundle.putAll(request.getResultBundle());
        bundle.putBoolean(ResultCallback.KEY_SUCCESS, true);
        return bundle;
    }

    private static String contentType(ResponseFormat format) {
        if (format == ResponseFormat.URLType) {
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        if (format == ResponseFormat.JSONType) {
            return "application/json; charset=UTF-8";
        }
        return "text/xml; charset=UTF-8";
    }

    /**
     * Sends the body at once by writing it to the output stream; the caller reads the status
     * later. A null body is sent as an empty one, and the cookie argument is what send passes from
     * getExtraParams.
     */
    private static HttpURLConnection post(String url, String body, String contentType,
            String cookie) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data);
        }
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // Codes below 400 read the input stream, others the error stream, which can be null; a
        // null stream gives an empty string.
        InputStream stream = conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                ? conn.getInputStream() : conn.getErrorStream();
        if (stream == null) {
            return "";
        }
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until the stream ends and decodes the whole answer as
            // UTF-8 at once, so a multi-byte character split across chunks stays whole.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
