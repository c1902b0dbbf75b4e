package com.yx.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;
import com.yx.logreport.LogReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Event-reporting backend chosen by the manifest value YX_JRTT_APPIID. The real backend is an
 * ad-measurement service that is not part of this tree, so the events are logged and kept in
 * memory, one "name:detail" line each, readable through getEvents().
 */
public class LogReportSDK extends LogReportAdapter {
    /**
     * Static and never cleared here, so the events of every instance pile up for the whole
     * process.
     */
    private static final List<String> events = new ArrayList<String>();

    /**
     * Returns the live list, not a copy, so callers see later events and can change the list.
     */
    public static List<String> getEvents() {
        return events;
    }

    private void report(String event) {
        Log.i("yx", "jrtt report " + event);
        events.add(event);
    }

    @Override
    public void initReport(Context context) {
        // A manifest value of 12345 gives the event init:12345.
        report("init:" + CommonUtils.getIntFromMateData(context, "YX_JRTT_APPIID"));
    }

    @Override
    public void onResumeReport(Activity activity) {
        report("resume:" + activity.getClass().getSimpleName());
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult) {
        report("register:" + fastRegResult.getUname());
    }

    @Override
    public void onRegisterErrorReport(int errorCode, String error) {
        report("registerError:" + errorCode + ":" + error);
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        report("login:" + loginReturn.getUid());
    }

    @Override
    public void onOrderReport(PayParams params, boolean isSDKOrder) {
        // Product id and whole-yuan price, e.g. order:p1:6.
        report("order:" + params.getProductId() + ":" + params.getPrice());
    }

    @Override
    public void onPayReport(PayParams params, String errorMsg, boolean success) {
        // An order cp1 of 6 yuan that succeeded gives pay:cp1:6:true.
        report("pay:" + params.getOrderID() + ":" + params.getPrice() + ":" + success);
    }
}
