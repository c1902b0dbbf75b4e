/*
 * User plugin for the Tsdk channel. Building it reads SDKParams from SDK and runs Tsdk.initSDK, so
 * channel init starts when the adapter is created. Login goes through loginSDK, which waits until
 * init succeeds, while role data, logout and exit go straight to Tsdk.
 */
package com.yx.gather.channel;

import android.app.Activity;
import android.util.Log;

import com.yx.gather.SDK;
import com.yx.gather.SDKParams;
import com.yx.gather.Tsdk;
import com.yx.gather.UserAdapter;
import com.yx.gather.UserExtraData;
import com.yx.gather.utils.YqArrays;

import java.util.ArrayList;

public class TsdkUserAdapter extends UserAdapter {

    public TsdkUserAdapter(Activity activity) {
        Log.e("yx", "class a");
        SDKParams params = SDK.getInstance().getSDKParams();
        Tsdk.getInstance().initSDK(params);
    }

    @Override
    public void login() {
        Log.e("yx", "f login sdk");
        // If QuickSDK init has not succeeded yet, this only flags the login and calls init again;
        // Tsdk's init notifier then starts it.
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        Tsdk.getInstance().submitExtraData(data);
    }

    @Override
    public void logout() {
        // Calls Tsdk.logout directly rather than logoutSDK; both reach the same QuickSDK logout.
        Tsdk.getInstance().logout();
    }

    @Override
    public void exit() {
        Tsdk.getInstance().exit();
    }


    /**
     * Matches methodName against a comma-separated list of method names that is split into an array.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        Log.d("yx", "method : isSupportMethod");
        ArrayList<String> arr = new ArrayList<String>();
        String rest = "";
        // splits the comma-separated list of supported method names
        while (rest.contains(",")) {
            String method = rest.substring(0, rest.indexOf(","));
            rest = rest.substring(rest.indexOf(",") + 1, rest.length());
            arr.add(method);
        }

        // The text after the last comma, or all of it when there is no comma, is added after the
        // loop, so a,b yields a and then b.
        arr.add(rest);

        String[] array = new String[arr.size()];

        for (int i = 0; i < arr.size(); i++) {
            array[i] = arr.get(i);
            Log.d("yx", "method : " + array[i]);
        }

        return YqArrays.contain(array, methodName);
    }

    @Override
    public void startGameCenter(String option) {

    }
}
