package com.yx.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.GetEventNotify;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * 用于打开微信充值页面的类
 */
public class WebReActivity extends Activity {

	/**
	 * URL read from the "pay_url" extra and loaded once in onCreate.
	 */
	private String mPath;
	private WebView mWeb_Recharge;
	private RelativeLayout mRelativeLayout;
	private final String PAY_URL = "pay_url";
	private final String BACKGROUND = "bg";
	private final String BACKGROUND_ALIPAY = "alipay";
	private final String BACKGROUND_UPMP = "upmp";
	/**
	 * Matched only as a prefix in shouldOverrideUrlLoading, whereas PAY_AL is matched anywhere in
	 * the URL.
	 */
	private final String PAY_WX = "weixin:";
	private final String PAY_AL = "alipays://";
	/**
	 * Payload of the GetEventNotify posted when the user leaves with back.
	 */
	private final String CLOSE = "close";

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Utils.addRInfo("layout", "yx_web_recharge"));
		LoadingDialog.showDialogForLoading(this, "正在拉取微信...");
		Intent intent = getIntent();
		mPath = intent.getStringExtra(PAY_URL);
		mWeb_Recharge = (WebView) findViewById(Utils.addRInfo("id", "yx_web_recharge"));
		mRelativeLayout = (RelativeLayout) findViewById(Utils.addRInfo("id",
				"yx_web_recharge_layout"));
		mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);
		// The caller must supply the "bg" extra, since equals is called on it directly; any value
		// other than "alipay" or "upmp" keeps the transparent background set above.
		if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) {
			Log.i("bg", "enter ");
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "yx_alipay_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		} else if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "yx_pay_upmp_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}
		mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
		mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWeb_Recharge.getSettings().setDomStorageEnabled(true);
		mWeb_Recharge.loadUrl(mPath);
		// Pages call this bridge as window.imagelistner. The JS injected in closeOnFirstLinkClick()
		// depends on that exact name.
		mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
	}

	// 点击页面第一个链接时通过 JS 接口关闭本页面
	private void closeOnFirstLinkClick() {
		// Runs after every finished page load and binds only objs[0], so tapping the page's first
		// anchor calls openImage and closes the activity; a page with no anchor gets no hook.
		mWeb_Recharge.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"a\");" + "objs[0].onclick=function(){"
				+ "window.imagelistner.openImage(this.src);" + "  }" + "})()");
	}

	private class SampleWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("yx", "url : " + url);
			if (parseAlipayScheme(url)) {

				Uri uri = Uri.parse(url);

				// ACTION_VIEW lets whichever installed app registers the scheme handle the URL; if
				// none does, the exception is only logged.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				LoadingDialog.cancelDialogForLoading();
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Returning true after finish() stops the WebView from trying to load a scheme it
				// cannot handle. Without the pay app the page closes all the same.
				finish();

			} else if (url.startsWith(PAY_WX)) {
				LoadingDialog.cancelDialogForLoading();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				finish();

			} else {
				// Other URLs get the default handling, so the WebView keeps navigating inside the
				// page.
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			closeOnFirstLinkClick();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling the handler aborts the load of any page with a certificate error instead
			// of proceeding.
			if (handler != null) {
				handler.cancel();
			}
		}

		// 解析 alipays 协议的，说明要调起支付宝
		private boolean parseAlipayScheme(String url) {
			if (url.contains(PAY_AL)) {
				return true;
			} else {
				Log.i("pay", "return fasle ");
				return false;
			}

		}
	}

	public class JavascriptInterfaces {
		public JavascriptInterfaces(Context context) {
		}

		@JavascriptInterface
		public void openImage(String img) {
			// The img argument is ignored; this runs when the injected script calls it, dismisses
			// the dialog and closes the page.
			LoadingDialog.cancelDialogForLoading();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the pay background drawable before closing and notifying listeners.
		mWeb_Recharge.setBackground(null);
		finish();
		EventBus.getDefault().post(new GetEventNotify(CLOSE));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("yx", "OnKeyDown:" + keyCode);
		// Consumes the back key itself by returning true, doing what onBackPressed does plus
		// cancelling the loading dialog; other keys fall through to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LoadingDialog.cancelDialogForLoading();
			mWeb_Recharge.setBackground(null);
			finish();
			EventBus.getDefault().post(
					new GetEventNotify(CLOSE));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
