package com.melvobex.x5webview;

import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Turns the cache interceptor's platform response into the X5 response. A null response stays
 * null, so the web view loads from the network.
 */
public class WebResourceResponseAdapter extends WebResourceResponse {

    private WebResourceResponseAdapter(android.webkit.WebResourceResponse response) {
        super(response.getMimeType(), response.getEncoding(), response.getData());
        // Status code, reason phrase and headers exist on the platform response only from API 21.
        // Below that, only MIME type, encoding and data are passed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
            setResponseHeaders(response.getResponseHeaders());
        }
    }

    /**
     * The null check has to come first because the constructor reads the response right away.
     */
    public static WebResourceResponseAdapter adapter(android.webkit.WebResourceResponse response) {
        return response == null ? null : new WebResourceResponseAdapter(response);
    }
}
