/*
 * Shows a short Toast from any thread, doing nothing for a null context or empty text.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 短提示。context 为空（弹窗已关闭）或内容为空时不显示；不在主线程时转到主线程显示。
     */
    public static void toastShow(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // A Toast needs a Looper thread, so off the main thread the call is posted to a
            // Handler on the main Looper and runs later.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
