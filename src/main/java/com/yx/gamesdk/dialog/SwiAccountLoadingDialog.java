/*
 * Shows a logging-in notice with a switch-account button, and gives up after a short timeout.
 * initView reads an optional name from the arguments and starts a Timer that sends an empty
 * message to mHandler every second. The handler subtracts 1000 ms from duration each time; once it
 * goes negative, setDialogdismiss stops the timer, closes the dialog and calls timeOutLogin.
 * Tapping the button instead stops the timer, turns off auto-login and calls swiAccount. stopTimer
 * is shared by both paths.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements
        View.OnClickListener {
    private Button yx_btn_swi_account;
    private TextView yx_tv_loading_text;
    private String name;
    /**
     * Remaining time in milliseconds. Ticks at 0 s, 1 s and 2 s take it to 1000, 0 and −1000, so
     * the timeout fires on the third tick, about two seconds after start.
     */
    private long duration = 2000;
    private TimerTask mTask;
    private Timer mTimer;
    private SwiAccountCallBack callBack;

    public void setSwiAccountCallBack(SwiAccountCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there rather than on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration = duration - 1000;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0){
                //提示登录超时
                setDialogdismiss();
            }
        }
    };

    /**
     * If anything in the block throws, for example because getDialog() returns null, the exception
     * is only printed and timeOutLogin is skipped.
     */
    private void setDialogdismiss() {
        try {
            // Stopping first keeps further ticks from counting down again after the timeout has
            // been handled.
            stopTimer();
            if (SwiAccountLoadingDialog.this.getDialog().isShowing()) {
                SwiAccountLoadingDialog.this.dismiss();

            }
            if (callBack != null) {
                callBack.timeOutLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_swiaccountloading";
    }

    @Override
    public void initView(View rootView) {
        Bundle arguments = getArguments();
        // The name is optional; with no arguments or no "name" entry, the plain text is shown.
        if (arguments != null) {
            name = arguments.getString("name");
        }
        yx_btn_swi_account = (Button) rootView.findViewById(Utils.addRInfo(
                "id", "yx_btn_swi_account"));
        yx_btn_swi_account.setVisibility(View.VISIBLE);
        yx_btn_swi_account.setOnClickListener(this);
        yx_tv_loading_text = (TextView) rootView.findViewById(Utils.addRInfo(
                "id", "yx_tv_loading_text"));
        if (!TextUtils.isEmpty(name)) {
            yx_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        } else {
            yx_tv_loading_text.setText("登陆中");
        }

        startTimer();
    }

    @Override
    public void onClick(View v) {
        // Precondition: setSwiAccountCallBack must have been called before the button is tapped,
        // because callBack is used here without a null check.
        stopTimer();
        SPUtils.put(getActivity(), "isautologin", false);
        callBack.swiAccount();
        dismiss();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);

    }

    /**
     * Creates a fresh Timer and task on each call; duration is not reset here.
     */
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                //向Handler发送消息
                mHandler.sendEmptyMessage(1);
            }
        };
        //设置mTimer在0后每隔1秒向Handler发送消息
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Nulling both references makes repeated calls harmless. Both the timeout path and the click
     * path call this method.
     */
    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width depends on orientation and the height is always full screen. For example,
        // 1920x1080 in landscape gives 960x1080, and 1080x1920 in portrait gives 864x1920. Any
        // exception is printed and the default size is kept.
        try {
            if (getDialog().getWindow() != null) {
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
                } else {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), dm.heightPixels);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
