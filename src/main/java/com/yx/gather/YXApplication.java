/*
 * Hands the process-start hooks to SDK. Android calls attachBaseContext first, which passes the
 * base context to SDK, and then onCreate, which sets up Bugly crash reporting and CrashHandler
 * before calling SDK.onAppCreate.
 */
package com.yx.gather;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.yx.gamesdk.base.CommonUtils;

public class YXApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("yx", "application onAppCreate");
        initBugly();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        SDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("yx", "application attachBaseContext");
        SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    /**
     * Sets the versionName as the Bugly app channel and CommonUtils.getVersion as the app version;
     * if the package lookup fails, the trace is printed and the channel stays unset.
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            strategy.setAppChannel(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        strategy.setAppVersion(CommonUtils.getVersion(this));
        strategy.setAppPackageName(getPackageName());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }
}
