/*
 * Wraps an X5 request so code that expects the platform request type can read it. Every getter
 * passes straight through to the wrapped X5 object, which is never null.
 */
package com.melvobex.x5webview;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * Hands an X5 request to the cache interceptor as a platform android.webkit.WebResourceRequest.
 */
public class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {

    /**
     * Never null, because the only way to build the wrapper is through adapter, which turns a null
     * request into a null result.
     */
    private WebResourceRequest mRequest;

    private WebResourceRequestAdapter(WebResourceRequest request) {
        this.mRequest = request;
    }

    /**
     * A null request gives null back, so callers can pass the result on without checking it
     * themselves.
     */
    public static WebResourceRequestAdapter adapter(WebResourceRequest request) {
        return request == null ? null : new WebResourceRequestAdapter(request);
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return mRequest.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
