/*
 * Offers a one-tap sign-up by SMS. When a SIM card is present, tapping the main button sends a
 * random token by text message to a fixed number, then polls the server with the same token until
 * it returns a session. On success the session is stored in BaseInfo and the float-view service is
 * started through LoginControl. After the allowed retries, or on another error code, a LoginEvent
 * built from an empty string and 2 is posted. The back link dismisses the dialog, and every
 * dismissal hands over to the regular login flow; the token, loading dialog and retry counter are
 * fields shared by sendMSG and the polling callbacks.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class OneKeyEnterDialog extends BaseDialogFragment {

    private LinearLayout yx_img_entermoment;
    private LinearLayout yx_rl_backtologintype;
    private TextView yx_tv_backtologintype;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    private SmsManager mManager;
    private String mMsg, mNet_num;
    private PendingIntent mIntent;
    /**
     * Number of reg_msg retries made so far; set back to 0 when polling gives up.
     */
    private int mCheckMsgStute = 0;
    /**
     * Created in sendMSG and closed by the poll's success or by its final failure.
     */
    private LoadingDialog loadingDialog;

    @Override
    public String getLayoutId() {
        return "yx_login_onekeyenter";
    }

    @Override
    public void initView(View view) {
        Log.i("yx", "yx_rl_backtologintype0");
        yx_img_entermoment = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_img_entermoment"));
        yx_rl_backtologintype = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_rl_backtologintype"));
        yx_tv_backtologintype = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_backtologintype"));

        yx_img_entermoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a SIM card nothing is sent; only a toast is shown.
                if (CommonUtils.readSIMCard(getActivity())) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(getActivity(), "您的手机没有可用的SIM卡");
                }
            }
        });

        yx_rl_backtologintype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here leads to onDismiss, which starts the normal login.
                Log.i("yx", "yx_rl_backtologintype1");
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Runs on every dismissal, whatever caused it. It always starts LoginControl's login with "1"
     * on BaseInfo.gContext, which must be an Activity for the cast.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("yx", "onDismiss");
        LoginControl.getInstance()
                .login((Activity) BaseInfo.gContext, "1");

    }

    /**
     * Sends first and then polls. The poll sends mMsg, so it must already hold the token that went
     * out by SMS.
     */
    private void sendMSG() {
        // Fixed destination number for the token SMS.
        mNet_num = "106900000000";
        // The token is a 128-bit random number in decimal. The same string is sent by SMS and
        // later given to reg_msg, so both must use this exact value.
        mMsg = "" + new BigInteger(128, new SecureRandom());
        // Broadcast used as the sent-status intent, built from an empty Intent; no delivery intent
        // is passed.
        mIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(), 0);
        mManager = SmsManager.getDefault();
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);

        loadingDialog = new LoadingDialog();
        // Stays visible until the poll succeeds or gives up.
        loadingDialog.showCustomDialogForLoading(getActivity(), "验证码发送中");
        checkMsgStute();
    }

    /**
     * Each call makes a new Timer whose single task runs 2000 ms later, so every attempt, the
     * first included, waits two seconds. The task issues one reg_msg request with the token and
     * then cancels its own timer, since no further task is scheduled on it.
     */
    private void checkMsgStute() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SDKHttpUtils.getInstance().postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                            @Override
                            protected void onNext(final LoginReturn sessionObj) {
                                // Closes the loading dialog before storing the session and
                                // starting the float-view service with the returned name, p, true
                                // and "1".
                                loadingDialog.cancelCustomDialogForLoading();
                                BaseInfo.gSessionObj = sessionObj;
                                //只有成功才会执行下面方法
                                LoginControl.getInstance()
                                        .startFloatViewService((Activity) BaseInfo.gContext, sessionObj.getUname(), sessionObj.getP(), true, "1");
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // Only code -1 leads to another attempt; other error codes, like
                                // the last attempt, end polling and give up.
                                if (code == -1 && mCheckMsgStute <= 4) {
                                    //重新请求
                                    Log.i("yx", "mCheckMsgStute : " + mCheckMsgStute);
                                    // The counter is checked before it is raised, so retries run
                                    // at counts 0 through 4. That is five retries after the first
                                    // request: six reg_msg calls, about 12 seconds of timer delay
                                    // plus network time.
                                    mCheckMsgStute++;
                                    checkMsgStute();
                                } else {
                                    loadingDialog.cancelCustomDialogForLoading();
                                    // Reset so a later tap starts again with the full number of
                                    // retries.
                                    mCheckMsgStute = 0;
                                    LoginEvent event = new LoginEvent("", 2);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                timer.cancel();
            }
        }, 2000);
    }

}
