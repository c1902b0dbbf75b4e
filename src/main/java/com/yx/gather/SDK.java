package com.yx.gather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yx.gather.channel.TsdkPayAdapter;
import com.yx.gather.channel.TsdkUserAdapter;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;

/**
 * Process-wide core of the SDK: holds the game activity, the logged-in user and the result
 * listener, registers the channel plugins and forwards the activity lifecycle to the channel.
 */
public class SDK {
    private static SDK instance;

    private Application application;
    private Activity context;
    /**
     * Has no fields and is never replaced, so every caller gets this same empty object.
     */
    private SDKParams sdkParams = new SDKParams();
    private SDKListener listener;
    private SDKUser user;
    private ActivityCallbackAdapter activityCallback;
    /**
     * Bound to the main looper when built, so posts run on the UI thread whichever thread first
     * called getInstance.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private SDK() {
    }

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * Both app hooks only record the Application.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
    }

    public void onAppCreate(Application app) {
        this.application = app;
    }

    public void setSDKListener(SDKListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be set first: building a channel plugin builds Tsdk, which reads it. On the
     * official channel ("1") the SDK's own dialogs serve and no channel plugin is created.
     */
    public void init(Activity activity) {
        this.context = activity;
        // Plugins are registered only off the official channel. On the official channel the
        // UserPlugin and PayPlugin facades stay empty and must not be called.
        if (!ConnectSDK.getInstance().isOfficeWeb()) {
            UserPlugin.getInstance().setPlugin(new TsdkUserAdapter(activity));
            PayPlugin.getInstance().setPlugin(new TsdkPayAdapter(activity));
        }
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public SDKUser getSDKUser() {
        return user;
    }

    public void setUser(SDKUser user) {
        this.user = user;
    }

    /**
     * Delivered on the main thread, since some results come from worker threads and the listener
     * shows dialogs.
     */
    public void onResult(final int code, final String msg) {
        // Runs inline when already on the main thread, so such a result reaches the listener
        // before onResult returns.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // setSDKListener must have been called before the first result, since the listener
                // is used without a null check.
                listener.onResult(code, msg);
            }
        });
    }

    public void runOnMainThread(Runnable runnable) {
        // This compares loopers, not threads, so a worker thread with its own Looper still posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted work runs after whatever is already queued on the main thread.
            mainHandler.post(runnable);
        }
    }

    /**
     * A later call replaces the earlier callback, and null turns forwarding off.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    // The lifecycle calls below can come before init, or on the official channel where no
    // channel registers a callback.
    public void onStart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onRestart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The channel callback takes no permission results, so there is nothing to forward.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
