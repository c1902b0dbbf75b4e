/*
 * Gives eleven of the reporting base's hooks empty bodies, so a concrete reporter needs to
 * implement only the six still abstract: init, resume, register, register error, order and pay.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.LoginReturn;

/**
 * Still abstract, so it cannot be instantiated itself; LogReportUtils holds its reporter as this
 * type and builds one either directly or by loading a class by name.
 */
public abstract class LogReportAdapter extends LogReportBuild{


    @Override
    public void onPauseReport(Activity activity) {

    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {

    }

    @Override
    public void onEventReport(Object map)
    {

    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    protected void onRestartReport() {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onExitResult() {

    }
}
