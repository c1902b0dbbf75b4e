/*
 * Starts X5 core initialisation and reports at most one of success or failure to an
 * X5InitListener, whichever comes first: the core's own result or a 10-second timeout. The timeout
 * task and the init callback share the isInited flag. The first of them to find it false sets it
 * and reports, and the later one does nothing. A separate download listener reports
 * onX5CoreInstalled on its own path, and nothing is reported when the listener is null.
 */
package com.melvobex.x5webview;

import android.app.Activity;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class X5Init {
    private boolean isShowDialog;
    private String dialogMsg;
    private Activity mActivity;
    private boolean isInited; //是否已经初始化
    /**
     * Takes only the Activity from the builder.
     */
    public X5Init(X5InitBuilder builder) {
        mActivity = builder.mActivity;
    }


    public void init(final X5InitListener callback) {


        // TimerUtil creates its Handler on the calling thread, so init must be called from a
        // thread with a Looper. After 10000 ms with no result, it reports failure.
        TimerUtil timerUtil = new TimerUtil();
        timerUtil.startTimer(new Runnable() {
            @Override
            public void run() {
                if (!isInited) {
                    isInited = true;
                    if (callback != null) {
                        Log.i("yx", "X5初始化失败,调用原生webview");
                        callback.onInitFail();
                    }
                }
            }
        }, 10000);

        /**
         * 设置允许移动网络下进行内核下载
         */
        QbSdk.setDownloadWithoutWifi(true);

        //下载监控
        setX5coreDownloadlistener(callback);

        Log.i("yx", "isInited is " + isInited);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                Log.i("yx", " onViewInitFinished is " + x5CoreLoaded + "  x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核");
                // If the timeout has already fired, a late result is dropped here, even a success.
                if (!isInited) {
                    isInited = true;
                    if (x5CoreLoaded) {
                        if (callback != null) {
                            Log.i("yx", "x5內核初始化成功");
                            callback.onInitSuccess();
                        }
                    } else {
                        if (callback != null) {
                            Log.i("yx", "x5內核初始化不成功, x5内部自动切换到原生webview");
                            callback.onInitFail();
                        }
                    }
                }
            }

            @Override
            public void onCoreInitFinished() {
                Log.i("yx", "X5 QbSdk onCoreInitFinished");
            }
        };
        // Only the application context of the stored Activity is passed to QbSdk.
        QbSdk.initX5Environment(mActivity.getApplicationContext(), cb);


    }


    /**
     * Registers a listener that calls onX5CoreInstalled at most once, and only when
     * onDownloadFinish has run before the first onInstallFinish. If the install finishes first,
     * that first onInstallFinish uses up the single chance without reporting.
     */
    private void setX5coreDownloadlistener(final X5InitListener callback) {
        QbSdk.setTbsListener(new TbsListener() {
            // Set to 100 only by onDownloadFinish; progress events do not change it.
            private int downLoadProgress = 0;
            private boolean isInstallFinish = false;
            boolean hasCallbacked = false;

            @Override
            public void onDownloadFinish(int i) {
                // 内核下载完了
                Log.i("yq", "X5 core download onDownloadFinish i = " + i);
                downLoadProgress = 100;
            }

            @Override
            public void onInstallFinish(int i) {
                Log.i("yq", "X5 core download onInstallFinish");
                isInstallFinish = true;
                //x5内核安装完成
                if (!hasCallbacked) {// 判断是否已经回调过x5内核成功，防止重复回调x5内核成功
                    hasCallbacked = true;
                    if (isInstallFinish && downLoadProgress == 100) {
                        callback.onX5CoreInstalled();// 告知调用者，x5内核已经安装完毕
                    }
                }

            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.i("yx", "X5 core download onDownloadProgress is " + progress);
                if (!hasCallbacked && isInstallFinish) { // 当进度回到以前 ，此时无法得出是下载到没有下载完成 还是下载完成
                    if (downLoadProgress !=100){
                        //  出现进度回跳现象，及永远也回-跳-到-不-到--100%

                    }
                }
            }
        });
    }
}
