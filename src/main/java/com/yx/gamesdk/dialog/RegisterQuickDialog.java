/*
 * Shows a newly registered account name and password in a dialog that closes itself after a short
 * countdown. startDialog puts both strings into the fragment arguments and adds the fragment
 * without a container view. initView reads them back, wires the bind-phone link, the enter-game
 * button and the close icon, and starts a one-second Timer that rewrites the button label. After
 * the first layout it saves a picture of the dialog to the album. The three click handlers cancel
 * the shared timer before closing, and onStart sizes the window from the shorter screen side.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.ScreenshotUtils;
import com.yx.gamesdk.utils.Utils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册成功显示弹窗
 */
public class RegisterQuickDialog extends BaseDialogFragment implements android.view.View.OnClickListener {
    private TextView yx_account_hint, yx_psd_hint, yx_bindphone_afterregsuc;
    private ImageView yx_iv_close_dia;
    private Button yx_btn_entergame_afterregsuc;
    private TextView yx_tv_top_title;
    /**
     * Bundle keys written by startDialog and read by initView; both sides must use the same
     * constants or the texts come back null.
     */
    private static final String ACCOUNTTAG = "account";
    private static final String PSDTAG = "psd";
    /**
     * One Timer per dialog instance, started once in initView; after cancel() it cannot be
     * scheduled again, so each instance counts down only once.
     */
    private Timer timer = new Timer();
    /**
     * Countdown shown on the button. It is read on the Timer thread but decremented inside the
     * posted Runnable on the UI thread.
     */
    private int cnt = 3;
    private String account, psd;

    public static void startDialog(Activity mActivity, String account, String psd) {
        Bundle mBundle = new Bundle();
        mBundle.putString(ACCOUNTTAG, account);
        mBundle.putString(PSDTAG, psd);
        RegisterQuickDialog mRegisterQuickDialog = new RegisterQuickDialog();
        mRegisterQuickDialog.setArguments(mBundle);
        FragmentTransaction fragmentTransaction = mActivity.getFragmentManager().beginTransaction();
        // The fragment is added by tag with no container, so it appears only as a dialog window.
        // commitAllowingStateLoss lets the call go through even after the activity has saved its
        // state.
        fragmentTransaction.add(mRegisterQuickDialog, "GiftBagDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_register_quick";
    }

    @Override
    public void initView(View rootView) {
        // Precondition: the dialog is created through startDialog, because getArguments() is
        // dereferenced directly here.
        account = getArguments().getString(ACCOUNTTAG);
        psd = getArguments().getString(PSDTAG);
        yx_bindphone_afterregsuc = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_bindphone_afterregsuc"));
        yx_bindphone_afterregsuc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
        yx_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown first so that later ticks no longer touch the label or
                // dismiss this fragment while the bind-phone dialog takes over.
                if (timer!=null) {
                    timer.cancel();
                }
                // The new dialog is shown through this fragment's manager before this one removes
                // itself.
                new BindingPhoneDialog().show(RegisterQuickDialog.this.getFragmentManager(), "BindingPhoneDialog");
                dismissAllowingStateLoss();
            }
        });
        yx_btn_entergame_afterregsuc = (Button) rootView.findViewById(Utils.addRInfo("id", "yx_btn_entergame_afterregsuc"));
        yx_btn_entergame_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer!=null) {
                    timer.cancel();
                }
                RegisterQuickDialog.this.dismissAllowingStateLoss();

            }
        });
        // The task runs with no initial delay and then every 1000 ms. Because cnt starts at 3, the
        // label reads 3, 2, 1, 0 on successive seconds. The first tick that finds cnt below zero
        // dismisses the dialog, about four seconds after it opened.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread may not touch views, so the label update is posted to the
                // button's UI thread.
                yx_btn_entergame_afterregsuc.post(new Runnable() {
                    public void run() {
                        yx_btn_entergame_afterregsuc.setText("进入游戏"+"(" + cnt + ")");
                        cnt--;
                    }
                });
                if (cnt < 0) {
                    cnt = 3;
                    RegisterQuickDialog.this.dismissAllowingStateLoss();
                }
            }
        }, 0, 1000);

        yx_account_hint = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_account_hint"));
        yx_account_hint.setText(account);
        yx_psd_hint = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_psd_hint"));
        yx_psd_hint.setText(psd);
        yx_iv_close_dia = (ImageView) rootView.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        // The listener waits for the first global layout so that the root view has a size and
        // already holds the account and password texts. It removes itself at the end, so the
        // capture runs once.
        yx_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // getRootView() captures the whole dialog window. On IOException only the
                    // stack trace is printed, and no toast is shown.
                    ScreenshotUtils.copytocustompicturelib(yx_iv_close_dia.getRootView());
                    ToastUtils.toastShow(RegisterQuickDialog.this.getActivity(),"截图已存至相册");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                yx_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        yx_tv_top_title = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }


    @Override
    public void onClick(View v) {
        // Handles only the close icon. Unlike the other two buttons, it calls dismiss() rather
        // than dismissAllowingStateLoss().
        if (timer!=null) {
            timer.cancel();
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the dialog closed (countdown, back key), its countdown thread ends with it.
        timer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both sizes come from the shorter screen side. For example, 1920x1080 in landscape uses
        // 1080 and gives 864x756, and 1080x1920 in portrait gives the same 864x756.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8 ), (int) (dm.heightPixels * 0.7));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8 ), (int) (dm.widthPixels * 0.7));
            }

        }
        // Taps outside the window do not close the dialog; the buttons and the back key still can.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
