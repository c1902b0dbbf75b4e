/*
 * Offers one-tap login by SMS: after a tap, if a SIM card is readable, it texts a fresh random
 * token to a fixed number and then polls the server under action "reg_msg" with that same token.
 * mMsg is the state linking the sent SMS to every poll, and mCheckMsgStute counts the polls of the
 * current attempt. A successful poll stores the session in BaseInfo.gSessionObj and starts the
 * float view service with BaseInfo.gChannelId. Repeated "not found" answers end the attempt with a
 * LoginEvent posted on the EventBus.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public class LoginByPhoneOneKeyEnterView_qudao extends FrameLayout {
    private View mView;
    private LinearLayout mIV_OneKeyEnter;

    /**
     * Destination number of the SMS, set on each tap.
     */
    private String mNet_num;
    /**
     * Token of the current attempt; a new tap overwrites it, so polls still pending afterwards
     * send the newer token.
     */
    private String mMsg;
    private SmsManager mManager;
    private PendingIntent mIntent;
    private LoadingDialog mLoadingDialog;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;

    private Activity mActivity;
    /**
     * Poll counter for the current attempt; reset to 0 when a tap starts an attempt and when
     * polling gives up.
     */
    private int mCheckMsgStute = 0;

    public LoginByPhoneOneKeyEnterView_qudao(Context context) {
        super(context);
        mActivity = (Activity) context;
        mView = inflate(context,Utils.addRInfo("layout","yx_login_onekeyenter_qudao"),this);
        initView();
    }

    public LoginByPhoneOneKeyEnterView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates without a parent and skips initView, so a view built through this constructor
        // never sends or polls.
        mView = inflate(context, Utils.addRInfo("layout", "yx_login_onekeyenter_qudao"), null);
    }

    private void initView() {
        mIV_OneKeyEnter = (LinearLayout) mView.findViewById(Utils.addRInfo("id","yx_img_entermoment"));
        mIV_OneKeyEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonUtils.readSIMCard gates the whole flow; without a SIM no SMS is sent and
                // no polling starts.
                if (CommonUtils.readSIMCard(mActivity)) {
                    sendMSG();
                }else {
                    ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
                }
            }
        });
    }

    private void sendMSG() {
        mNet_num = "106900000000";
        // The text is a 128-bit random number in decimal, so no one can guess it from the time
        // it was sent.
        mMsg = new BigInteger(128, new SecureRandom()) + "";

        Intent intent = new Intent();
        // Empty Intent with request code 0 and flags 0, used only as the sent-status intent passed
        // to sendTextMessage.
        mIntent = PendingIntent.getBroadcast(mActivity,0,intent,0);
        mManager = SmsManager.getDefault();
        // A null service center means the default one, and a null deliveryIntent asks for no
        // delivery report.
        mManager.sendTextMessage(mNet_num,null,mMsg,mIntent,null);
        // A new dialog is made on each tap, before polling starts, because the poll callbacks
        // close this instance.
        mLoadingDialog = new LoadingDialog();
        mLoadingDialog.showCustomDialogForLoading(mActivity, "验证码发送中");
        // Each tap starts with the full number of retries.
        mCheckMsgStute = 0;
        checkMsgStute();
    }

    //延时向服务器查询短信是否已收到，失败时重试
    private void checkMsgStute() {
        // A new one-shot Timer per poll, so every retry waits its own 3 seconds after the previous
        // answer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SDKHttpUtils.getInstance().postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class){
                            @Override
                            protected void onNext(LoginReturn gSessionObj) {
                                // The dialog is closed before the session is stored and the float
                                // view service started.
                                mLoadingDialog.cancelCustomDialogForLoading();
                                BaseInfo.gSessionObj = gSessionObj;
                                LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, gSessionObj.getUname(), gSessionObj.getP(), true,BaseInfo.gChannelId);
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // Only code -1 leads to another poll; any other error code stops
                                // polling and shows the message.
                                if (code == -1) {//没有找到号码
                                    // Worked trace: the counter starts at 0 and each -1 answer
                                    // with a counter of 4 or less increments it and polls again,
                                    // so polls run with counters 0 to 5, six in all, at about 3,
                                    // 6, 9, 12, 15 and 18 seconds plus request time; a -1 on the
                                    // sixth gives up.
                                    if (mCheckMsgStute <= 4) {
                                        Log.i("yx", "mCheckMsgStute : " + mCheckMsgStute);
                                        mCheckMsgStute++;
                                        checkMsgStute();
                                    } else {
                                        mLoadingDialog.cancelCustomDialogForLoading();
                                        mCheckMsgStute = 0;
                                        // Built with an empty string and 2 for EventBus
                                        // subscribers; no toast is shown on this path.
                                        LoginEvent loginEvent = new LoginEvent("", 2);
                                        EventBus.getDefault().post(loginEvent);
                                    }
                                } else {
                                    mLoadingDialog.cancelCustomDialogForLoading();
                                    ToastUtils.toastShow(mActivity, msg);
                                }
                            }
                        });
                // Cancels this one-shot Timer once the request is issued, ending its thread; a
                // retry makes its own Timer.
                timer.cancel();
            }
        },3*1000);
    }
}
