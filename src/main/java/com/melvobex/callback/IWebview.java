/*
 * Contract for a swappable game WebView. H5X5CacheWebview implements it, and callers load pages,
 * blank the view and get load-finished callbacks through it.
 */
package com.melvobex.callback;

/**
 * description:进行扩展时需要自定义webview请实现该接口
 *
 */
public interface IWebview {
    void onDestroy();

    void setVisibility(int visible);

    void setBackgroundResource(int resId);

    <T extends IWebview> T setBasicUrl(String url);

    void setCallback(WebViewLoadProcess webViewLoadCallback);

    void loadwebUrl(String url);
    void loadBlank();
}
