/*
 * Declares the reporting contract as abstract hooks: setup, activity lifecycle forwarding, and
 * account, payment, custom-event and exit notifications, which LogReportUtils calls on its single
 * reporter.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;

/**
 * LogReportAdapter stubs all but six of these hooks, so a reporter built on it must write
 * initReport, onResumeReport, onRegisterReport, onRegisterErrorReport, onOrderReport and
 * onPayReport.
 */
public abstract class LogReportBuild {
    /**
     * LogReportUtils calls this immediately after creating a reporter, before any other hook can
     * reach it.
     */
    public abstract void initReport(final Context context);
    public abstract void onResumeReport(Activity activity);
    public abstract void onPauseReport(Activity activity);
    public abstract void onRegisterReport(FastRegResult fastRegResult);
    public abstract void onRegisterErrorReport(int errorCode, String error);
    public abstract void onLoginReport(LoginReturn loginReturn);
    /**
     * LogReportUtils.getOrederReport always passes true for isSDKOrder.
     */
    public abstract void onOrderReport(PayParams params,boolean isSDKOrder);
    public abstract void onPayReport(PayParams params,String errorMsg, boolean success);
    /**
     * Takes the event's data, for example a map of its fields.
     */
    public abstract void onEventReport(Object map);
    /**
     * The intent, stop, destroy and restart hooks are protected, so only subclasses and classes in
     * this package, such as LogReportUtils, can call them.
     */
    protected abstract void onNewIntentReport(Intent intent);
    protected abstract void onStopReport();
    protected abstract void onDestroyReport();
    protected abstract void onRestartReport();
    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);
    public abstract void onConfigurationChangedReport(Configuration newConfig);
    public abstract void onSaveInstanceStateReport(Bundle outState);
    public abstract void onExitResult();
}
