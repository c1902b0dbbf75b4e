/*
 * X5 WebView that implements IWebview for the game page. Building it applies the settings,
 * registers the WebJs bridge as h5And and routes each resource request through the shared cache
 * interceptor. The context passed to either constructor must be an Activity, because it is cast
 * for the bridge. Callers register a WebViewLoadProcess with setCallback, then call loadwebUrl,
 * and onPageFinished reports each real page to that callback.
 */
package com.melvobex.x5webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.melvobex.callback.IWebview;
import com.melvobex.callback.WebViewLoadProcess;
import com.melvobex.js.WebJs;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5X5CacheWebview extends WebView implements IWebview {


    /**
     * Used only to build the WebJs bridge, and cleared in onDestroy.
     */
    private Context mContext;
    /**
     * Set by setCallback and invoked from onPageFinished. It is null until set and again after
     * onDestroy.
     */
    private WebViewLoadProcess mH5WebviewLoadCallback;

    public H5X5CacheWebview(Context context) {
        super(context);
        Log.i("yx","H5X5CacheWebview webview");
        this.mContext = context;
        initwebview();
    }

    public H5X5CacheWebview(Context context, AttributeSet attr) {

        super(context, attr);
        Log.i("yx","H5X5CacheWebview webview");
        this.mContext = context;
        initwebview();
    }

    /**
     * Both constructors call this, so each instance gets the same settings and clients.
     */
    private void initwebview() {
        // 开启硬件的加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);


        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);

        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);

        //  LOAD_CACHE_ELSE_NETWORK ： 缓存可用时加载缓存，不管是否过期，只有在缓存不可用时加载网络数据。
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setJavaScriptEnabled(true);

        // Page script reaches WebJs as window.h5And. The cast throws ClassCastException if the
        // view was built with a non-Activity context.
        addJavascriptInterface(new WebJs((Activity) mContext), "h5And");


        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL alone is handed to the shared cache interceptor, and its answer is
                // converted by WebResourceResponseAdapter into the X5 response type.
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));

            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // From API 21 the full request object, not just its URL, is wrapped and passed to
                // the interceptor.
                WebResourceRequestAdapter requestAdpter = WebResourceRequestAdapter.adapter(request);
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(requestAdpter));
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("yx","load finish");
                // Checks the view's current URL rather than the url argument, and skips empty and
                // about:blank. setCallback must have run before the first real page finishes,
                // since the callback is invoked directly.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    mH5WebviewLoadCallback.onLoadFinish();
                }
                super.onPageFinished(view, url);
            }


        });
        setWebChromeClient(new WebChromeClient());
    }
    @Override
    public void onDestroy() {
        // Only clears the two references and does nothing else to the view.
        mContext = null;
        mH5WebviewLoadCallback = null;
    }

    @Override
    public void setVisibility(int visible) {
        super.setVisibility(visible);
    }

    @Override
    public void setCallback(WebViewLoadProcess webViewLoadcallback) {
        mH5WebviewLoadCallback = webViewLoadcallback;
    }

    @Override
    public void loadwebUrl(String url) {
        // Both branches load the page. Below API 21, the URL is also passed to the interceptor's
        // own loadUrl together with the current user agent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadUrl(url);
        } else {
            loadUrl(url);
            WebViewCacheInterceptorInst.getInstance().loadUrl(url, getSettings().getUserAgentString());

        }
    }

    @Override
    public void loadBlank() {
        Log.i("yx", "gameUrl is loadBlank");
        // onPageFinished filters out about:blank, so this load never reaches the callback.
        loadUrl("about:blank");
    }



    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public H5X5CacheWebview setBasicUrl(String url){return this;}
}
