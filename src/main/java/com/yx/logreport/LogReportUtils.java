/*
 * Holds one process-wide reporter and routes SDK and activity lifecycle events to it.
 * initLogReport or onResumeReport creates the reporter when the YX_JRTT_APPIID meta-data value is
 * nonzero, either with new or by loading a class by name. Every other method forwards only if the
 * reporter exists, so events arriving earlier, or with that value at zero, are dropped.
 * initLogReport also uploads a saved crash log and deletes it once the post's onNext callback
 * runs.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gather.PayParams;
import com.yx.logreport.sdk.LogReportSDK;

public class LogReportUtils {

    /**
     * Created lazily by getDefault and not replaced afterwards.
     */
    private static LogReportUtils defaultInstance;

    /**
     * The unsynchronised null test skips the lock once the instance exists, and the second test
     * inside the lock stops two racing threads from each creating one.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Null until an init path creates it; each forwarding method checks it, so calls made before
     * then do nothing.
     */
    private LogReportAdapter reportSDK;



    /**
     * Reports an order with isSDKOrder always true, behind the same null guard as the other
     * forwards.
     */
    public void getOrederReport(PayParams params,Context context)
    {
        if (reportSDK != null)
        {
            reportSDK.onOrderReport(params,true);
        }
    }
    public void initLogReport(Context context)
    {
        Log.e("yx", "initReport");
        // Only a nonzero meta-data value creates the reporter or initialises it again; an existing
        // reporter gets initReport a second time rather than being replaced.
        if (CommonUtils.getIntFromMateData(context, "YX_JRTT_APPIID") != 0) {
            if (reportSDK != null) {
                reportSDK.initReport(context);
            } else {
                reportSDK = new LogReportSDK();
                reportSDK.initReport(context);
            }
        }
        //对sp中的error日志进行上报
        String errorReport = CrashHandlerInfoUtils.getCrashHandlerInfo(context);
        // The log is sent only if it contains a tab followed by "at ", as stack frames do, and
        // other stored text is left alone. For example, "Boom\n\tat a.B.c(B.java:5)" becomes
        // "Boom\n\t \nat a.B.c(B.java:5)".
        if (!TextUtils.isEmpty(errorReport) && errorReport.contains("\tat "))
        {
            // 将错误日志的\tat 替换成\t \nat,美化下错误日志
            errorReport = errorReport.replace("\tat ", "\t \nat ");
            Log.e("yx", "errorReport ： " + errorReport);

            if (!TextUtils.isEmpty(errorReport))
            {
                Log.e("yx", "已上报 ： " + errorReport);
                final String finalErrorReport = errorReport;
                // Posts the log with type "3" and the time stored under ERRORLOGTIME, which is an
                // empty string if nothing is stored; the result arrives through the callback.
                SDKHttpUtils.getInstance().post()
                        .url("http://tj.report.example/sdk/sdkErrorLog.php")
                        .addParams("msg", finalErrorReport)
                        .addParams("type", "3")
                        .addParams("error_time",SPUtils.get(context, "ERRORLOGTIME", "").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {

                            @Override
                            protected void onNext(BaseData baseData) {
                                // Deleting only on success keeps a failed upload's log stored, so
                                // the next initLogReport sends it again.
                                CrashHandlerInfoUtils.delCrashHandlerInfo(context);
                            }

                            @Override
                            protected void onError(int code, String msg) {

                            }

                        });
            }


            // This reflection path is reached only when a stack-trace log was found and the
            // reporter is still null.
            if (CommonUtils.getIntFromMateData(context, "YX_JRTT_APPIID") != 0) {

                if (reportSDK == null)
                {
                    // newInstance needs an accessible no-argument constructor; each of the three
                    // caught failures is only printed, leaving reportSDK null so later forwards do
                    // nothing.
                    try {
                        Class reportSDKClass = Class.forName("com.yx.yxjrttlib.LogReportSDK");
                        reportSDK = (LogReportAdapter) reportSDKClass.newInstance();
                        reportSDK.initReport(context);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onResumeReport(Activity activity)
    {
        // Resume also creates the reporter lazily, loading a different class name from
        // initLogReport's fallback; if loading fails, the resume is not forwarded.
        if (CommonUtils.getIntFromMateData(activity, "YX_JRTT_APPIID") != 0) {
            if (reportSDK == null)
            {
                try {
                    Class reportSDKClass =Class.forName("com.qutong.logreport.sdk.LogReportSDK") ;
                    reportSDK= (LogReportAdapter) reportSDKClass.newInstance();
                    reportSDK.initReport(activity);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }
        // This also runs right after the reporter is created above, so the first resume is
        // reported too.
        if (reportSDK != null)
        {
            reportSDK.onResumeReport(activity);
        }
    }

    /**
     * This and the remaining methods are null-guarded forwards that never create the reporter.
     */
    public void onPauseReport(Activity activity)
    {
        if (reportSDK != null)
        {
            reportSDK.onPauseReport(activity);
        }
    }

    public void onRegisterSuccReport(FastRegResult fastRegResult)
    {
        if (reportSDK != null)
        {
            reportSDK.onRegisterReport(fastRegResult);
        }
    }

    public void onRegisterErrorReport(int errorCode, String error)
    {
        if (reportSDK != null)
        {
            reportSDK.onRegisterErrorReport(errorCode, error);
        }
    }

    public void onLoginReport(LoginReturn loginReturn)
    {
        if (reportSDK != null)
        {
            reportSDK.onLoginReport(loginReturn);
        }
    }

    /**
     * errorCode is handed to the pay hook as its errorMsg argument.
     */
    public void onPayReport(PayParams params,String errorCode, boolean success)
    {
        if (reportSDK != null)
        {
            reportSDK.onPayReport(params,errorCode,success);
        }
    }

    public void onEventReport(Object objects)
    {
        if (reportSDK != null)
        {
            reportSDK.onEventReport(objects);
        }
    }

    public void onNewIntentReport(android.content.Intent intent)
    {
        if (reportSDK != null)
        {
            reportSDK.onNewIntentReport(intent);
        }
    }

    public void onStopReport()
    {
        if (reportSDK != null)
        {
            reportSDK.onStopReport();
        }
    }

    public void onDestroyReport()
    {
        if (reportSDK != null)
        {
            reportSDK.onDestroyReport();
        }
    }

    public void onRestartReport()
    {
        if (reportSDK != null)
        {
            reportSDK.onRestartReport();
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig)
    {
        if (reportSDK != null)
        {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState)
    {
        if (reportSDK != null)
        {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    public void onExitResult() {
        if (reportSDK != null)
        reportSDK.onExitResult();
    }
}
