/*
 * Application subclass that, at process start, forwards the attach and create lifecycle steps to
 * the game SDK and sets up crash reporting. attachBaseContext runs before onCreate, so the SDK
 * sees the base context first. onCreate then initialises Bugly, installs CrashHandler and notifies
 * the SDK, in that order.
 */
package com.melvobex.x5webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gather.CrashHandler;
import com.yx.gather.SDK;

public class H5Application extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("yx","elvero application onAppCreate");

        initBugly();
        CrashHandler.getInstance().init(getApplicationContext());
        SDK.getInstance().onAppCreate(H5Application.this);
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("yx","elvero application attachBaseContext");
        SDK.getInstance().onAppAttachBaseContext(H5Application.this, base);
    }
    // bugly初始化
    private void initBugly() {
        // The strategy carries the channel, version and package name. The channel is set to the
        // package's versionName, and it is left unset if the package lookup throws
        // NameNotFoundException.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(H5Application.this);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            //设置渠道
            strategy.setAppChannel(version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //app版本信息
        strategy.setAppVersion(CommonUtils.getVersion(H5Application.this));
        //app包名
        strategy.setAppPackageName(getPackageName());

        //第二参数是APPID，第三个是bugly开启调试模式
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }
}
