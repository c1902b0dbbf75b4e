/*
 * Keeps one PopupWindow holding the floating toolbar icon over the current Activity and shrinks
 * the icon after about three seconds without interaction. startFloatView stores the Activity,
 * inflates the icon, registers this window and mHandler with FloatViewOntouch, shows the window
 * and starts a 100 ms Timer that swaps in the small drawable. FloatViewOntouch moves and snaps the
 * window and sends integer codes to mHandler. The handler hides or shows the layout, records which
 * edge the icon rests on, and cancels or restarts the countdown. A click on the large icon opens
 * UserCenterDialog, which hides and restores the icon through ondismiss and resumePop.
 */
package com.yx.gamesdk.floatView;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.yx.gamesdk.dialog.UserCenterDialog;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：浮窗
 * <p>
 */
public class FloatView extends PopupWindow {
    /**
     * Activity from the latest startFloatView call; used for inflation, screen size and the
     * fragment manager.
     */
    private Activity mContext;
    private static FloatView mInstance;
    private ImageButton mFloatView;
    private Timer mTimer;
    private View mParentView;
    private View mFloatLayout;//浮窗view
    /**
     * Timer ticks since the last startTimer, one per 100 ms; reset by startTimer and cancelTimer.
     */
    private int mCnt;
    /**
     * 浮窗位置
     */
    private final int POSITIONLEFT = 10026;
    private int mPosition = POSITIONLEFT;
    /**
     * 是否为首次登陆成功弹出浮窗
     */
    private boolean mIsFirLogin = true;
    /**
     * 是否已经缩小成功
     */
    private boolean mIsFloatViewSmall;
    /**
     * 是否显示pop
     */
    private boolean mIsPopMenuShow;
    /**
     * True after the touch listener docks the icon on the right edge; both the shrink and the
     * restore then recompute x from the screen width so the icon stays at that edge.
     */
    private boolean isPopInRight = false;
    /**
     * Drawable resource names for the large and the shrunk icon, resolved through Utils.addRInfo.
     */
    private String yxFloatNormal = "yx_toolbar_big";
    private String yxFloatSmall = "yx_toolbar_small";
    private Drawable drawable;


    public static FloatView getInstance() {
        if (null == mInstance) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * 显示浮窗
     *
     * @param context
     */
    public void startFloatView(Activity context) {
        mContext = context;
        // An earlier window is dismissed first because initView builds a fresh content view, and
        // showPop would return early while isShowing() is true.
        if (isShowing()) {
            dismiss();
        }
        initView();
        startTimer();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //获取View对象
        mFloatLayout = LayoutInflater.from(mContext).inflate(
                Utils.addRInfo("layout", "yx_service_floatwindow"), null, false);
        //找到用于触摸、点击的对象
        mFloatView = (ImageButton) mFloatLayout.findViewById(Utils.addRInfo("id", "img_floaindows"));
        Drawable normalBackground = mContext.getResources().getDrawable(Utils.addRInfo("drawable", yxFloatNormal));

        // setBackground is called only on API 16 and above, so older devices keep the layout's own
        // background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mFloatView.setBackground(normalBackground);
        }
        // 挂载在window上的view容器
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        //设置触摸监听所需的上下文与消息处理
        FloatViewOntouch.getInstance().setFloatViewOntouch(mContext, mHandler, this);
        //设置浮窗触摸事件的监听
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        // Taps reach this listener only when FloatViewOntouch returns false for the up event,
        // which happens for movement under 10 px; while mIsFloatViewSmall is true no dialog opens.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFloatViewSmall) {
                    new UserCenterDialog().show(mContext.getFragmentManager(), "UserCenterDialog");
                }
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        // showPop relies on mParentView, set above; if that is null it returns without showing
        // anything.
        showPop();
    }

    /**
     * 开启计数器
     */
    private void startTimer() {
        // Clears the touch listener's small flag, so the next press is handled as a normal drag or
        // tap rather than as a restore.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        // Only one countdown runs at a time: any previous Timer is cancelled before a new one is
        // made.
        if (null != mTimer) {
            mTimer.cancel();
        }
        // Skipped on the very first call. On later calls it tells the touch listener to send a
        // cancel code on the next move, so a drag stops the new countdown until the up's docking
        // message restarts it.
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        // Runs on the Timer thread every 100 ms, starting at once. Tick 1 comes at 0 ms, tick 28
        // at 2.7 s marks the touch listener as small, and tick 30 at 2.9 s posts the icon swap to
        // the UI thread through mFloatView.post.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // The touch flag is set two ticks before the swap, so a press in that 200 ms
                // already takes the restore path.
                if (mCnt == 28)
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(Utils.addRInfo("drawable", yxFloatSmall));
                            if (isPopInRight) {
                                // Worked example: with a content width of 162 px, the new x is the
                                // screen width minus 80.
                                getContentView().measure(0, 0);
                                update(Utils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });

                    // Stops this task after it has shrunk the icon once, leaving any timer started
                    // since then alone. mIsFloatViewSmall is not set here.
                    cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * 关闭计数器
     */
    private void cancelTimer() {
        // Stops the Timer and zeroes the tick count, so a later startTimer begins the countdown
        // from the start.
        if (null != mTimer) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    public void onDestroyFloatView() {
        // Does nothing until startFloatView has set mContext. Otherwise it closes the window,
        // resets the dock position and the touch listener's coordinates, and stops the countdown.
        if (null != mContext) {
            if (isShowing()) {
                dismiss();
            }
            mPosition = POSITIONLEFT;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestory();
            cancelTimer();
        }
    }

    /**
     * handler线程间消息的处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is made with the no-arg Handler constructor, so it is bound to the
            // Looper of the thread that constructs FloatView, and every case runs there.
            switch (msg.what) {
                // Hides the whole layout while the window stays attached.
                case 10002://隐藏浮窗
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                // Shows the layout again and restarts the countdown unless the icon is already
                // small.
                case 10017://显示浮窗
                    if (!mIsFloatViewSmall)
                        startTimer();
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // Docking codes arrive from FloatViewOntouch when a touch is released; they record
                // the edge used by later shrinks and restores and restart the countdown.
                case POSITIONLEFT://停靠左侧
                    isPopInRight = false;
                    startTimer();
                    break;
                case 10022://停靠右侧
                    isPopInRight = true;
                    startTimer();
                    break;
                // Clears the menu flag here and in the touch listener, then restarts the
                // countdown.
                case 10025:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                // Sets the menu flag in both places: the touch listener then ignores drags, and
                // the check after the switch keeps the countdown stopped.
                case 10020:
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10023://取消计时
                    cancelTimer();
                    break;
                // Clears only the touch listener's pop flag and leaves the countdown as it is.
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // Sent on a press while the small flag is set: restores the big drawable,
                // re-aligns to the right edge if docked there, clears both small flags and
                // restarts the countdown.
                case 10021://小图标恢复为大图标
                    drawable = mContext.getResources().getDrawable(Utils.addRInfo("drawable", yxFloatNormal));
                    SDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                mFloatView.setBackground(drawable);
                            }
                        }
                    });

                    if (isPopInRight) {
                        // Right-docked x is the screen width minus the content width, the same
                        // position floatViewToGo uses.
                        update(Utils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1);
                    }

                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                default:
                    break;
            }
            // Runs after every message, so while the menu flag is set any restart done in the
            // switch is undone at once.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    /**
     * 弹出window显示浮窗
     */
    public void showPop() {
        Log.i("yx","showPop");
        // Returns without action before initView has set mParentView, or while the window is
        // already showing.
        if (null == mParentView || isShowing()) {
            return;
        }
        // Below API 24 only LEFT gravity is passed; from API 24 on, TOP|LEFT is used, each with
        // offset 0, 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAtLocation(mParentView, Gravity.LEFT, 0, 0);
        } else {
            showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, 0);
        }
    }

    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void ondismiss() {
        // Only the button's visibility changes; the window and the countdown are untouched, and
        // INVISIBLE keeps the button's layout space.
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }
}
