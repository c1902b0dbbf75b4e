/*
 * Turns touch events on the floating icon into window moves, edge snaps and message codes for the
 * PopupWindow and handler registered through setFloatViewOntouch, which must run before the first
 * touch. A down records the start point, and a move offsets the window from its last resting
 * position. An up snaps the window to the nearer screen edge and reports that edge; an up with
 * little movement is passed on so the button's click listener runs. Flags set from FloatView
 * (small icon, pop menu shown, countdown restarted) change how each event is handled. mIsSendMsg
 * blocks dragging for the rest of a gesture that began by restoring a shrunk icon.
 */
package com.yx.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.yx.gamesdk.utils.Utils;

/**
 * 功能描述：浮窗的触屏监听事件
 */
public class FloatViewOntouch implements View.OnTouchListener {
    private static FloatViewOntouch instance;
    /**
     * Raw screen position of the last down event; moves and the up test measure from it.
     */
    private int lastX, lastY;
    private int dx;
    private int dy;
    /**
     * Window x at the end of the last snap or clamp; moves add the finger's offset to it.
     */
    private int mScreenX;
    /**
     * Public because FloatView reads it when re-aligning the icon at the right edge.
     */
    public int mScreenY;
    private Handler mHander;
    private FloatView mFloatLayout;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    /**
     * Set by FloatView.startTimer; the next move consumes it by sending the cancel-countdown code.
     */
    private boolean mIsStartTimer = false;
    // 当小图标变为大图标时，停止一次事件的传递
    private boolean mIsSendMsg = true;
    private Context mContext;

    public static FloatViewOntouch getInstance() {
        if (null == instance) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    /**
     * 注册控件和Activity对象
     *
     * @param context
     * @param handler
     * @param floatLayout
     */
    public void setFloatViewOntouch(Context context, Handler handler, FloatView floatLayout) {
        // Replaces the previous registration, so this singleton serves whichever FloatView last
        // called initView.
        this.mHander = handler;
        this.mFloatLayout = floatLayout;
        this.mContext = context;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        this.mIsFloatSmall = isFloatSmall;
    }

    public void setIsPopShow(boolean isPopShow) {
        this.mIsPopShow = isPopShow;
    }

    /**
     * 浮窗随手离开屏幕向两侧自动移动
     */
    private Message floatViewToGo(View contentView, Message msg) {
        int[] locationOnScreen = new int[2];
        contentView.getLocationOnScreen(locationOnScreen);
        // Compares the content's screen x with half the screen width: left of the middle snaps to
        // x 0 with code 10026, otherwise flush right with code 10022. Example: on a 1080 px
        // screen, x 500 is below 540 and snaps left; x 600 snaps right.
        if (locationOnScreen[0] < Utils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
            msg.what = 10026;
        } else {
            mFloatLayout.getContentView().measure(0, 0);
            mScreenX = Utils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }


    public void floatViewToGo() {
        // Same snap as the private overload but sends no message, so the countdown is left alone;
        // it returns if no window is registered.
        if (mFloatLayout == null) {
            return;
        }
        int[] locationOnScreen = new int[2];
        mFloatLayout.getContentView().getLocationOnScreen(locationOnScreen);
        if (locationOnScreen[0] < Utils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
        } else {
            mFloatLayout.getContentView().measure(0, 0);
            mScreenX = Utils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
        }
    }

    public void isStartTimer(boolean isStartTimer) {
        this.mIsStartTimer = isStartTimer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the shrunk icon only asks the handler to restore it: the down is
                // consumed, and mIsSendMsg blocks the rest of this gesture from moving the window.
                if (mIsFloatSmall) {
                    Message msg = mHander.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    Log.i("yx", "samll icon , interreupt");
                    mIsSendMsg = false;
                    return true;
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // From API 24 the window's real y is read back so the drag starts where the window
                // is; on older versions mScreenY and dy keep their last values.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // 24
                    mFloatLayout.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    dy = mScreenY;
                }
                break;

            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                // dy holds the last clamped move y or the down reading, and it becomes the resting
                // y for the snap and the next drag.
                mScreenY = dy;
                Message msg = mHander.obtainMessage();
                // The snap runs for taps and drags alike, so each up leaves the window at an edge
                // and its docking code restarts the countdown.
                msg = floatViewToGo(mFloatLayout.getContentView(), msg);
                // 对于点击事件的处理
                if (Math.abs((int) event.getRawX() - lastX) < 10
                        && Math.abs(((int) event.getRawY() - lastY)) < 10) {
                    // Movement under 10 px on both axes counts as a tap: returning false lets the
                    // button handle the up so its click listener can run; larger movement is
                    // consumed.
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    return false;
                } else {
                    msg.obj = true;
                    mHander.sendMessage(msg);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first move after a countdown restart sends the cancel code once, so the icon
                // does not shrink mid-drag.
                if (mIsStartTimer) {
                    Message cancelTimerMsg = mHander.obtainMessage();
                    cancelTimerMsg.what = 10023;
                    mHander.sendMessage(cancelTimerMsg);
                    Log.i("yx", "timer start");
                    mIsStartTimer = false;
                }
                // Moves are dropped after a restore press until the next up, and while the pop
                // menu is shown.
                if (!mIsSendMsg) {
                    Log.i("yx", "not sendmsg, interupt");
                    return false;
                }
                if (mIsPopShow) {
                    Log.i("yx", "pop is showing, interupt");
                    return false;
                }
                int nowX = (int) event.getRawX();
                // The new position is the resting position plus the finger's offset from the down
                // point. Example: mScreenX 0, lastX 30 and nowX 130 give dx 100.
                dx = nowX - lastX + mScreenX;
                int nowY = (int) event.getRawY();
                dy = nowY - lastY + mScreenY;

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // 24
                    mFloatLayout.getContentView().measure(0, 0);
                    // Clamp example with a 120 px tall view on a 1920 px screen: dy 40, below the
                    // 60 px half height, becomes 0, and dy 1850 becomes 1920 - 120 = 1800.
                    int halfHeight = mFloatLayout.getContentView().getHeight() / 2;
                    if (dy < halfHeight) {
                        dy = 0;
                    }
                    if (dy > Utils.getScreenHeight(mContext) - halfHeight * 2) {
                        dy = Utils.getScreenHeight(mContext) - halfHeight * 2;
                    }
                }
                // Below API 24, dy reaches this update unclamped.
                mFloatLayout.update(dx, dy, -1, -1);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Reused buffer for the window's screen position read on a down event.
     */
    private int[] location = new int[2];

    public void onDestory() {
        // Zeroes the stored positions so a later session starts its drags from the origin; the
        // flags and the registration are kept.
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

}
