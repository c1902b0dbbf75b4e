/*
 * Lets page script trigger native game-account actions. Each annotated method can be called from
 * JavaScript, and each one hops to the UI thread before it calls the game SDK or ends the
 * activity. H5X5CacheWebview registers an instance under the name h5And, built with its hosting
 * Activity.
 */
package com.melvobex.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.yx.gamesdk.API;
import com.yx.gamesdk.utils.JsonUtils;
import com.yx.gather.PayParams;
import com.yx.gather.UserExtraData;

public class WebJs {
    /**
     * Activity the bridge acts on. It is used both to reach the UI thread and as the argument
     * passed to every SDK call.
     */
    Activity mActivity;

    public WebJs(Activity mactivity) {
        this.mActivity = mactivity;
    }

    @JavascriptInterface
    public void switchUser( ) {
        Log.i("yq", "h5 game logout");
        // Bridge methods are invoked on a WebView worker thread, not the main thread, so the SDK
        // work is posted back to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().logout(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void pay(String jsonStr) {
        Log.i("yx", "h5 class method pay , " + jsonStr);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON text is mapped onto PayParams inside the posted task, so parsing also
                // happens on the UI thread.
                PayParams mPayParams = JsonUtils.fromJson(jsonStr, PayParams.class);
                 API.getInstance().pay(mActivity, mPayParams);
            }
        });
    }

    @JavascriptInterface
    public void reportUserInfo(String userinfo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData mUserExtraData = JsonUtils.fromJson(userinfo, UserExtraData.class);
                 API.getInstance().submitExtendData(mActivity, mUserExtraData);
            }
        });
    }

    @JavascriptInterface
    public void exitGame() {
        Log.i("yq", "h5 exitGame");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the activity first, then System.exit(0) ends the whole process right
                // after.
                mActivity.finish();
                System.exit(0);
            }
        });
    }
}
