/*
 * A button that counts down in whole seconds after a click, or after startTimer is called, and
 * stays disabled until the count ends. A java.util.Timer fires every second on its own thread and
 * only posts a message. The handler updates the text on the thread that created the button and
 * resets everything when the time runs out.
 */
package com.yx.gamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerButton extends Button implements View.OnClickListener {
    /**
     * 默认总时间60秒
     */
    private long duration = 60 * 1000;//ms

    private String clickBeffor = "获取验证码";
    private String clickAfter = "秒";


    private long temp_duration;
    private boolean isStart = false;
    private Timer mTimer;
    private TimerTask mTask;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows the remaining seconds, then subtracts one second. With 60000 ms it
            // shows 60, 59, down to 0; after 0 the value drops to -1000, so the text resets and
            // the button is enabled again after 61 ticks.
            CountDownTimerButton.this.setText(temp_duration / 1000L + clickAfter);
            temp_duration = temp_duration - 1000L;
            if (temp_duration < 0) {
                CountDownTimerButton.this.setEnabled(true);
                CountDownTimerButton.this.setText(clickBeffor);
                stopTimer();
            }
        }
    };
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing the button itself is the one case the override hands to the platform, so the
        // button's own onClick stays the real listener.
        setOnClickListener(this);
    }

    public CountDownTimerButton(Context context) {
        super(context);
        mContext = context;
        setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (l instanceof CountDownTimerButton) {
            super.setOnClickListener(l);
        } else {
            // Listeners set from outside are kept here and called from onClick, before any
            // countdown starts.
            this.mOnClickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) mOnClickListener.onClick(v);
        // isStart is false by default, so a click alone starts nothing until setSatrt(true) is
        // called.
        if (isStart) {
            startTimer();
        }
    }

    public void startTimer() {
        // Cancels any running countdown so that two timers never tick the same counter.
        stopTimer();
        temp_duration = duration;
        setEnabled(false);
        // Each start replaces the previous timer, which is stopped above.
        mTimer = new Timer();

        // Runs on the timer thread, so it only messages the handler and leaves the view alone.
        mTask = new TimerTask() {
            @Override
            public void run() {
                //每次减1也就是1000ms
                mHandler.sendEmptyMessage(1);
            }
        };
        // 每秒触发一次
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * 设置是否开始倒计时， 如果点击按钮无需开始，需要等数据上传成功后才开始则请false
     */
    public void setSatrt(boolean isStart) {
        this.isStart = isStart;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window, since the view is no longer shown.
        stopTimer();
    }

    private void stopTimer() {
        if (mTask != null) {
            //取消所有任务
            mTask.cancel();
            mTask = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
