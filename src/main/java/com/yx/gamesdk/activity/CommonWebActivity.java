/*
 * Shows the page named by the "url" intent extra in a WebView built in code and added to a
 * container layout. Pages can close the activity through a JavaScript bridge registered as
 * "imagelistner". After each page finishes loading, injected scripts bind that bridge to the click
 * handler of the first "bnt-back" and "goBack" elements. Link clicks load in the same WebView, the
 * back key walks its history, downloads go to an ACTION_VIEW intent, and file inputs open a system
 * content chooser whose result onActivityResult hands back to the pending ValueCallback. SSL
 * errors cancel the load.
 */
package com.yx.gamesdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yx.gamesdk.utils.Utils;

/**
 * 公用的webview界面
 */
public class CommonWebActivity extends Activity{
    private WebView webView;
    private ProgressBar yx_webview_pb;
    private LinearLayout yx_ll_blank_view;
    private String title;
    /**
     * onKeyDown sets this just before goBack, so shouldOverrideUrlLoading lets the next navigation
     * through unchanged once and then clears it.
     */
    private boolean isWebViewGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait, with the sensor choosing between normal and reversed
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(Utils.addRInfo("layout", "yx_activity_common_webview"));
        initView();

    }

    private void initView() {
        // The progress bar's view id has the same name as the layout.
        yx_webview_pb = (ProgressBar) findViewById(Utils.addRInfo("id", "yx_activity_common_webview"));
        yx_ll_blank_view = (LinearLayout) findViewById(Utils.addRInfo("id", "yx_ll_blank_view"));

        // Because the WebView is created here, not inflated, onDestroy removes it from
        // yx_ll_blank_view before destroying it.
        webView=new WebView(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        yx_ll_blank_view.addView(webView);
        initWebView();
    }

    // WebView初始化
    private void initWebView() {
        // The layout algorithm is set three times; the NARROW_COLUMNS call further down is the one
        // in effect.
        webView.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放

        webView.getSettings().setUseWideViewPort(true);//设置此属性，任意比例缩放。大视图模式
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        webView.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 开启JS弹窗
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // Injected scripts call window.imagelistner.closeActivity(), so this name must match them.
        webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        webView.setWebViewClient(new NewWebViewClient());
        // This plain client is replaced below by the one that handles progress and file choosing.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        // Mixed content is blocked on API 21 and later, where this setting exists.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String url = getIntent().getStringExtra("url");
        // Without a URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        //文件选择处理
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (yx_webview_pb != null) {
                    // Once any page reaches 100 the bar is hidden, and nothing here shows it again
                    // for later pages.
                    if (newProgress == 100) {
                        yx_webview_pb.setVisibility(View.GONE);//加载完网页进度条消失
                    }
                    if (yx_webview_pb != null) {
                        yx_webview_pb.setProgress(newProgress);//设置进度值
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                Log.i("www", "onJsAlert" + url + "---" + message + "---" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                Log.i("www", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            // Hidden callbacks of older WebView versions, hence no @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                uploadFiles = uploadMsg;
                openFileChooseProcess();
                return true;
            }

        });

        //webview下载,替代方法，调用系统下载
        webView.setDownloadListener(new DownloadListener() {
            // The download URL is handed to whatever app handles ACTION_VIEW; if none does, the
            // exception is printed and nothing else happens.
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri;
                uri = Uri.parse(url);
                Log.i("yx","DownloadListener uri : "+uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        //允许webview对文件的操作
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Plain file access stays on, while file-URL pages may not read other files or other
        // origins.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        yx_ll_blank_view.removeView(webView);
        webView.destroy();
        webView = null;
    }

    public class JavascriptInterfaces {
        public JavascriptInterfaces(Context context) {
        }

        /**
         * The annotation is what exposes this method to page scripts; it finishes the host
         * activity.
         */
        @JavascriptInterface
        public void closeActivity() {
            Log.i("yx", "JavascriptInterfaces -- openImage（）");
            CommonWebActivity.this.finish();
        }
    }

    // 监听WebViewClient
    class NewWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("www", "onPageFinished" + url);
            closeOnBackButtonClick();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("yx", "NewWebViewClient url : " + url);
            if (isWebViewGoBack) {
                isWebViewGoBack = false;
                return false;
            }
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }

    // 给页面的返回按钮绑定关闭界面
    private void closeOnBackButtonClick() {
        try {
            String closeOnClickJs = "javascript:(function(){var btnback=document.getElementsByClassName(\"bnt-back\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();";
            webView.loadUrl(closeOnClickJs);
            closeOnClickJs = "javascript:(function(){var btnback=document.getElementsByClassName(\"goBack\")[0];btnback.onclick=function(){window.imagelistner.closeActivity(); };})();";
            webView.loadUrl(closeOnClickJs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yx", e.getMessage().toString() + "---bnt-back is null");
        }

    }
//================================监听事件For返回键================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history while there is any and sets the flag; otherwise the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (webView != null) {
                isWebViewGoBack = true;
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //==============================文件选择==============================
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    private Uri imageUri;
    private ValueCallback<Uri> uploadFile;
    public ValueCallback<Uri> mUploadMessage;
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    private ValueCallback<Uri[]> uploadFiles;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    // 选择逻辑
    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "选择操作"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, the picked URI goes to whichever callback is pending, wrapped in a one-element
        // array for uploadFiles. With null data, the single-URI callback gets null and uploadFiles
        // gets {null}.
        if (Activity.RESULT_OK == resultCode) {//resultcode==-1
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

}
