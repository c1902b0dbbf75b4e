/*
 * Acts as a process-wide entry point for SDK UI actions, created lazily by getInstance. It keeps
 * one pay dialog fragment that pay and newPay share, so repeated calls reuse the same fragment.
 * Login state, token and user ID are read from the SDK user and from the session held in BaseInfo.
 * The orientation choice is stored in BaseInfo, and deeplink intents are parsed into delayed
 * handler messages.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.BaseDialogFragment;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.SDK;

public class ControlCenter {

    private static final String TAG = "ControlCenter";
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ControlCenter instance;
    private BaseDialogFragment payDialog;
    /**
     * Plain flag with a getter and setter; nothing in this class reads it.
     */
    private boolean isContinue = true;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public boolean isLogin(Context context) {

        // Concatenating with an empty string turns a null ID into "null", so this is true whenever
        // getSDKUser returns a user, and false before any login.
        return SDK.getInstance().getSDKUser() != null && !TextUtils.isEmpty("" + SDK.getInstance().getSDKUser().getUserID());
    }

    public void pay(Activity activity) {

        FragmentManager fragementManager = activity.getFragmentManager();
        if (null == payDialog) {
            payDialog = new PayDialog();
        }
        // The first call adds the shared dialog under the tag "logindialog", and later calls only
        // show it again. commitAllowingStateLoss lets the transaction run even after the activity
        // has saved its state.
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            fragementManager.beginTransaction().add(payDialog, "logindialog").commitAllowingStateLoss();
        } else {
            fragementManager.beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Runs the same steps as pay on the same payDialog instance.
     */
    public void newPay(Activity activity) {

        FragmentManager fragementManager = activity.getFragmentManager();
        if (null == payDialog) {
            payDialog = new PayDialog();
        }
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            fragementManager.beginTransaction().add(payDialog, "logindialog").commitAllowingStateLoss();
        } else {
            fragementManager.beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
    }


    /**
     * Maps 0 to sensor portrait, 1 to sensor landscape, and any other value, such as 2, to free
     * sensor rotation. The result is only stored in BaseInfo for later screens and is not applied
     * to an activity here.
     */
    public void setScreenOrientation(int screeMode) {
        int screenOrientation;
        switch (screeMode) {
            case 0:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case 1:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            default:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        BaseInfo.screenOrientation = screenOrientation;
    }

    //登陆成功后，前后台自动登陆
    public void autoLogin(Context context, String username, String pwd, boolean isSavePwd, String userID) {

        LoginControl.getInstance().startAutoLogin(context, username, pwd, isSavePwd, userID);
    }

    public String getSessionId(Context context) {

        // A logged-out user gets null rather than a stale token.
        if (!isLogin(context)) return null;
        if (SDK.getInstance().getSDKUser() != null)
            return SDK.getInstance().getSDKUser().getToken();
        else return null;

    }

    public String getUserID() {
        // The null check is on the SDK user, but the ID comes from the session object;
        // concatenation turns the uid into a string.
        if (SDK.getInstance().getSDKUser() != null)
            return BaseInfo.gSessionObj.getUid() + "";
        else
            return null;

    }

    //登陆成功后，前后台自动登陆
    public void registerSuccess(Context context, String username, String pwd, boolean isSavePwd, String userID) {

        // Registration ends by running the same automatic login with the new credentials.
        autoLogin(context, username, pwd, isSavePwd, userID);
    }

    public void setDeeplink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String uriString = uri.toString();
            Log.i("Deeplink", uriString + ":" + uri.getHost());
            try {
                String os = uri.getQueryParameter("os");
                String type = uri.getQueryParameter("type");
                // A missing or non-numeric parameter makes Integer.valueOf throw, and the catch
                // below turns that into a log line with no messages queued.
                int osid = Integer.valueOf(os);
                int linkType = Integer.valueOf(type);
                Log.i("Deeplink", "dispatchUribuffer:" + osid + "type:" + linkType);
                // For a link ending in ?os=1&type=1, both values parse to 1, so message 0 is
                // queued after one second and message 1 after showDeeplinkFloatTime.
                if (osid == 1) {
                    if (linkType == 1) {
                        popupHandler.sendEmptyMessageDelayed(0, 1000);
                        popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds ControlCenter, so the delayed deeplink
     * messages are delivered there.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private int showDeeplinkFloatTime = 30 * 60 * 1000;// 显示时间


    public String getVersion() {
        return "1.0.2";
    }
}
