// Stand-in for QuickSDK (com.quicksdk), the third-party sign-in and billing channel SDK, which is not
// part of this tree.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Init and exit succeed at once through the registered notifiers. The stand-in keeps no activity
 * state, so the lifecycle hooks have nothing to do.
 */
public class Sdk {
    private static Sdk instance;

    String productCode;

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        QuickSDK.getInstance().initNotifier.onSuccess();
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }
}
