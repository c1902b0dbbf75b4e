/*
 * Logs whether an SMS send succeeded, judged only by the result code that comes with the
 * broadcast: RESULT_OK counts as success, and any other code counts as failure.
 */
package com.yx.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode reads the result code set for this broadcast, not anything carried in
            // the intent's extras.
            if (getResultCode() != Activity.RESULT_OK) {
                // 发送短信失败
                Log.d("yx","----发送短信失败---------------------------");
            } else {
                // 发送短信成功
                Log.d("yx","----发送短信成功---------------------------");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
