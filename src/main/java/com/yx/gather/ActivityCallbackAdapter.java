package com.yx.gather;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle hooks forwarded by SDK to a channel; override only the ones needed.
 */
public class ActivityCallbackAdapter {
    /**
     * Every hook is empty, so a channel overrides only what it needs; SDK calls these only while a
     * callback is set.
     */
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

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
