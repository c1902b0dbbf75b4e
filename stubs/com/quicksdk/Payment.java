// Stand-in for QuickSDK (com.quicksdk), the third-party sign-in and billing channel SDK, which is not
// part of this tree.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * There is no channel billing here, so every payment ends unpaid: the pay notifier is told the
 * payment was cancelled, never that it succeeded.
 */
public class Payment {
    private static Payment instance;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        // The order id is not read back from OrderInfo; the notifier's receiver does not use it.
        QuickSDK.getInstance().payNotifier.onCancel("");
    }
}
