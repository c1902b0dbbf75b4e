/*
 * Builds the game page URL from the logged-in user and device data, and applies a standard set of
 * options to a platform WebView. getUrl is static and reads BaseInfo's app id and context, so
 * those must be set beforehand. initSettings is an instance method that configures the WebView it
 * is given.
 */
package com.melvobex.webviewutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SystemUtil;
import com.yx.gather.SDKUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewCacheUtils {




    /**
     * Appends a fixed list of query parameters to the game page address, then a final model
     * parameter. Only the username and token go through Uri.encode, so a user named "a b" becomes
     * uname=a%20b. The other values are appended exactly as their getters return them, and version
     * and kdVersion get the same value.
     */
    public static String getUrl(Activity activity, SDKUser user) {
        StringBuilder queryParams = new StringBuilder()
                .append("?appid=").append(BaseInfo.gAppId)
                .append("&uname=").append(Uri.encode(user.getUsername()))
                .append("&uid=").append(user.getUserID())
                .append("&sessionid=").append(Uri.encode(user.getToken()))
                .append("&version=").append(CommonUtils.getVersion(BaseInfo.gContext))
                .append("&kdVersion=").append(CommonUtils.getVersion(BaseInfo.gContext))
                .append("&os=").append("android")
                .append("&imei=").append(CommonUtils.getDeviceParams(BaseInfo.gContext))
                .append("&devicebrand=").append(SystemUtil.getDeviceBrand())
                .append("&system_version=").append(SystemUtil.getSystemVersion())
                .append("&mnos=").append(SystemUtil.getNetwordType(BaseInfo.gContext))
                .append("&agent_id=").append(CommonUtils.getAgentId(BaseInfo.gContext))
                .append("&site_id=").append(CommonUtils.getSiteId(BaseInfo.gContext));
        String gameUrl = "https://h5host.example/h5/game.php" + queryParams;
        // If encoding throws, this keeps its initial value, and model is then appended with no
        // value.
        String encodeModel = "";
        try {
             // URLEncoder uses form encoding, so a space in the model name becomes + here, unlike
             // the %20 that Uri.encode gives the username above.
             encodeModel = URLEncoder.encode(SystemUtil.getSystemModel(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("yq","gameUrl编码异常");
        }
        gameUrl += "&model=" + encodeModel;
        return gameUrl;
    }


    // 配置webview
    @SuppressLint("NewApi")
    public void initSettings(WebView mWebview) {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);//支持双击适应屏幕
        webSettings.setLoadWithOverviewMode(true);    //缩放至屏幕的大小
        webSettings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false);//设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式

        // File access stays on for the page itself, but pages loaded from file URLs may not read
        // other files or other origins. These setters exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images, while
            // blocking other kinds. This setter exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

}
