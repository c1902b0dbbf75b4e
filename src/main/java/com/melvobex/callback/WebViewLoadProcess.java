/*
 * Single callback that H5X5CacheWebview fires when a real page, not about:blank, finishes loading.
 */
package com.melvobex.callback;

public interface WebViewLoadProcess {
    void onLoadFinish();
}
