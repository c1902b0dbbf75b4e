/*
 * Runs the same one-tap SMS login as the qudao view, but inside a LoginMobileBaseDialog that it
 * dismisses when login succeeds. After a tap with a readable SIM card it texts a random token to a
 * fixed number and polls "reg_msg" every 2 seconds with that token, counting attempts in
 * mCheckMsgStute. Success stores the session in BaseInfo.gSessionObj and starts the float view
 * service with channel "1". The text and image back controls dismiss the dialog, save isautologin
 * as false through SPUtils and restart LoginControl.login with "1". The layout also shows a fixed
 * version label.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.LoginMobileBaseDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class LoginByPhoneOneKeyEnterView_tencent extends FrameLayout{
    private View mView;
    private LinearLayout mIV_OneKeyEnter;
    private ImageView yx_img_backtologintype;
    private TextView yx_tv_backtologintype;
    private TextView yx_tv_sdkversion;

    private String mNet_num;
    private String mMsg;
    private SmsManager mManager;
    private PendingIntent mIntent;
    private LoadingDialog mLoadingDialog;

    private Activity mActivity;
    /**
     * Host dialog, set only by the two-argument constructor; both back controls and a successful
     * poll dismiss it, so it must be non-null whenever those handlers run.
     */
    private LoginMobileBaseDialog mLoginDialog;
    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
    /**
     * Poll counter for the current attempt; reset on each tap and when polling gives up.
     */
    private int mCheckMsgStute = 0;


    public LoginByPhoneOneKeyEnterView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates without a parent and skips initView, so neither the tap, the back controls nor
        // the version label are set up this way.
        mView = inflate(context, Utils.addRInfo("layout", "yx_login_onekeyenter_tencent"), null);
    }

    public LoginByPhoneOneKeyEnterView_tencent(Context context, LoginMobileBaseDialog loginDialog) {
        super(context);
        mLoginDialog = loginDialog;
        mActivity = (Activity) context;
        // Passing this as root attaches the layout's views, which initView then finds by id.
        mView = inflate(context, Utils.addRInfo("layout", "yx_login_onekeyenter_tencent"), this);
        initView();
    }

    private void initView() {
        mIV_OneKeyEnter = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "yx_img_entermoment"));
        mIV_OneKeyEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a readable SIM only a toast is shown and no SMS or polling starts.
                if (CommonUtils.readSIMCard(mActivity)) {
                    sendMSG();
                }else {
                    ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
                }
            }
        });

        yx_img_backtologintype = (ImageView)mView.findViewById(Utils.addRInfo("id","yx_img_backtologintype"));
        yx_tv_backtologintype = (TextView)mView.findViewById(Utils.addRInfo("id","yx_tv_backtologintype"));
        // The text and the image run the same three steps; a change to one should be made to the
        // other.
        yx_tv_backtologintype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yx", "yx_rl_backtologintype");
                mLoginDialog.dismissAllowingStateLoss();
                // Written before login is called, so anything reading isautologin during that call
                // sees false.
                SPUtils.put(mActivity,"isautologin",false);
                LoginControl.getInstance().login(mActivity,"1");
            }
        });

        yx_img_backtologintype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yx", "yx_rl_backtologintype");
                mLoginDialog.dismissAllowingStateLoss();
                SPUtils.put(mActivity,"isautologin",false);
                LoginControl.getInstance().login(mActivity,"1");
            }
        });

        yx_tv_sdkversion = (TextView)mView.findViewById(Utils.addRInfo("id","yx_tv_sdkversion"));
        // The version label is a literal here, not read from the build, so it changes only by
        // editing this line.
        yx_tv_sdkversion.setText("v1.0.2");
    }

    private void sendMSG() {
        mNet_num = "106900000000";
        // The text is a 128-bit random number in decimal; the server finds the login by this
        // exact text.
        mMsg = new BigInteger(128, new SecureRandom()) + "";

        Intent intent = new Intent();
        // Empty Intent with request code 0 and flags 0, passed only as the sent-status intent for
        // sendTextMessage.
        mIntent = PendingIntent.getBroadcast(mActivity,0,intent,0);
        mManager = SmsManager.getDefault();
        mManager.sendTextMessage(mNet_num,null,mMsg,mIntent,null);
        // A new dialog per tap, created before polling because the callbacks close this exact
        // instance.
        mLoadingDialog = new LoadingDialog();
        mLoadingDialog.showCustomDialogForLoading(mActivity, "验证码发送中");
        // Each tap starts with the full number of retries.
        mCheckMsgStute = 0;
        checkMsgStute();
    }

    //延时向服务器查询短信是否已收到，失败时重试
    private void checkMsgStute() {
        // Each poll gets its own one-shot Timer with a 2 second delay, started after the previous
        // answer arrives.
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
                            protected void onNext(LoginReturn gSessionObj) {
                                mLoadingDialog.cancelCustomDialogForLoading();
                                BaseInfo.gSessionObj = gSessionObj;
                                // Passes the literal channel "1" where the qudao view passes
                                // BaseInfo.gChannelId; the host dialog is dismissed only after the
                                // service call.
                                LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, gSessionObj.getUname(), gSessionObj.getP(), true, "1");
                                mLoginDialog.dismissAllowingStateLoss();
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                // Only -1 is retried; other codes cancel the loading dialog and
                                // show the message.
                                if (code == -1) {//没有找到号码
                                    // Worked trace: counters 0 to 4 each allow another poll, so
                                    // six polls run in all, at about 2, 4, 6, 8, 10 and 12 seconds
                                    // plus request time, before a final -1 gives up.
                                    if (mCheckMsgStute <= 4) {
                                        Log.i("yx", "mCheckMsgStute : " + mCheckMsgStute);
                                        mCheckMsgStute++;
                                        checkMsgStute();
                                    } else {
                                        mLoadingDialog.cancelCustomDialogForLoading();
                                        mCheckMsgStute = 0;
                                        // Built with an empty string and 2 for EventBus
                                        // subscribers; the host dialog stays open on this path.
                                        LoginEvent loginEvent = new LoginEvent("", 2);
                                        EventBus.getDefault().post(loginEvent);
                                    }
                                } else {
                                    mLoadingDialog.cancelCustomDialogForLoading();
                                    ToastUtils.toastShow(mActivity, msg);
                                }
                            }

                            @Override
                            public void onErrorData(int code, String msg, String data, String status) {
                                // Only delegates to CallBackAdapter, so behaviour is unchanged
                                // from the base class.
                                super.onErrorData(code, msg, data, status);
                            }
                        });
                // Cancels this one-shot Timer after the request is issued; any retry schedules a
                // fresh Timer.
                timer.cancel();
            }
        },2*1000);
    }
}
