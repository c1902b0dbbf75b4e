/*
 * Creates the game web view and shows it before the SDK starts, so the page area exists from
 * launch. The X5 setup only logs its outcome and does not hold anything back. The SDK callbacks
 * then drive the whole flow: init leads to login, login loads the player's game URL, logout blanks
 * the page and asks for login again, and an exit result closes the activity. Every lifecycle,
 * intent and activity-result event is passed on to the SDK singleton, so the SDK sees the same
 * order as the activity.
 */
package com.melvobex.x5webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melvobex.callback.WebViewLoadProcess;
import com.melvobex.webviewutils.WebViewCacheUtils;
import com.yx.gamesdk.API;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;

/**
 * The H5 game app's launcher: sets up X5, starts the SDK, logs in and shows the game page.
 */
public class MainActivity extends Activity {
    private H5X5CacheWebview mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each X5 callback only writes a log line. The web view below is created straight away,
        // without waiting for any of them.
        X5Manager.getdefault().createBuilder(this).build().init(new X5InitListener() {
            @Override
            public void onX5CoreInstalled() {
                Log.i("yx", "X5 core installed");
            }

            @Override
            public void onInitSuccess() {
                Log.i("yx", "X5 init success");
            }

            @Override
            public void onInitFail() {
                Log.i("yx", "X5 init fail, system webview");
            }

            @Override
            public void onInitStart() {
            }
        });
        // Kept in a field so the SDK callbacks and onDestroy can reach the same view later.
        mWebview = new H5X5CacheWebview(this);
        mWebview.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("yx", "game page loaded");
            }
        });
        setContentView(mWebview);
        API.getInstance().initSDK(this, new SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                Log.i("yx", "SDK init result " + code);
                // Login is asked for whatever init code comes back, including a failure code.
                API.getInstance().login(MainActivity.this);
            }

            @Override
            public void onLoginResult(SDKUser user) {
                // The page URL is built from this context and the user the SDK returned, so each
                // login loads that account's game.
                mWebview.loadwebUrl(WebViewCacheUtils.getUrl(MainActivity.this, user));
            }

            @Override
            public void onLogoutResult(int code) {
                // The old game page is cleared before logging in again, so the previous account's
                // page does not stay on screen behind the login.
                mWebview.loadBlank();
                API.getInstance().login(MainActivity.this);
            }

            @Override
            public void onPayResult(int code) {
                Log.i("yx", "pay result " + code);
            }

            @Override
            public void onExitResult(boolean exit) {
                // Finishes whether the exit flag is true or false.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        API.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the SDK's onDestroy and before super, while the activity
        // is still valid.
        mWebview.onDestroy();
        API.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the activity itself; it closes
        // only when the SDK answers through onExitResult.
        API.getInstance().exit(this);
    }
}
