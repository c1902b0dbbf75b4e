/*
 * Hosts the channel login screens in one dialog, swapping a single child view inside
 * mBaseChildView. initView registers with the EventBus, sets the version label, wires the three
 * tabs and always opens on account login. The phone tab's text doubles as state: setPhoneLoginType
 * reads it to choose which phone screen to add and then flips it. A LoginEvent closes the dialog
 * or falls back to the phone-number login view, and dismiss and onDestroy end the bus
 * registration.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView_qudao;
import com.yx.gamesdk.login.LoginByPhoneNunView_qudao;
import com.yx.gamesdk.login.LoginByPhoneOneKeyEnterView_qudao;
import com.yx.gamesdk.login.RegisterQuickView_qudao;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class LoginDialog_qudao extends BaseDialogFragment implements
        View.OnClickListener {
    private LinearLayout mBaseChildView;
    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;

    private TextView yx_tv_versioncode;
    private final String MSGLOGIN = "短信登录";
    private final String CDEOLOGIN = "手机登录";
    private ImageView yx_iv_title;

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps at most one screen in the container, since each branch below adds
        // one view.
        mBaseChildView.removeAllViews();
        if (v == mPhoneLogin) {
            setPhoneLoginType();
        } else if (v == mAccountLogin) {
            showAccountLoginView();
        } else if (v == mQuickRegister) {
            showRegisterQuickView();
        }

    }

    private void showAccountLoginView() {
        // Resetting the label to MSGLOGIN means the first phone tab click after the account screen
        // opens the one-key view.
        mPhoneLogin.setText(MSGLOGIN);
        LoginByAccountView_qudao accountView = new LoginByAccountView_qudao(mContext);
        mBaseChildView.addView(accountView, getChildViewParams());
    }

    // Toggles between one-key login and SMS login, switching the button label accordingly
    private void setPhoneLoginType() {
        View view = null;
        // Trace: a label of MSGLOGIN becomes CDEOLOGIN and the one-key view is added. A second
        // click sees CDEOLOGIN, so the label becomes MSGLOGIN and the phone-number view is added.
        // The label must hold one of the two constants when this runs.
        if (mPhoneLogin.getText().toString().equals(MSGLOGIN)) {
            mPhoneLogin.setText(CDEOLOGIN);
            view = new LoginByPhoneOneKeyEnterView_qudao(mContext);
        } else if (mPhoneLogin.getText().toString().equals(CDEOLOGIN)) {
            mPhoneLogin.setText(MSGLOGIN);
            view = new LoginByPhoneNunView_qudao(mContext);
        }
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showPhoneLoginView() {
        mPhoneLogin.setText(CDEOLOGIN);
        LoginByPhoneNunView_qudao phoneNunView = new LoginByPhoneNunView_qudao(mContext);
        mBaseChildView.addView(phoneNunView, getChildViewParams());
    }

    private void showRegisterQuickView() {
        RegisterQuickView_qudao registerQuickView = new RegisterQuickView_qudao(mContext);
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistered both here and in onDestroy, so events stop once the dialog is dismissed or
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 1 closes the dialog. Code 2 shows a toast about the SIM card and SMS permission and
     * swaps in a new phone-number login view without changing the phone tab's label. Other codes
     * are ignored.
     */
    public void onEventMainThread(LoginEvent loginevent) {
        if (loginevent.getCode() == 1) {
            dismiss();
        } else if (loginevent.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView_qudao(mContext), getChildViewParams());
        }

    }

    @Override
    public String getLayoutId() {
        return "yx_login_child_qudao";
    }

    @Override
    public void initView(View login) {
        EventBus.getDefault().register(this);

        yx_tv_versioncode = (TextView) login.findViewById(Utils.addRInfo("id", "yx_tv_versioncode"));
        // The result is used without a null check, so the layout must provide this id.
        yx_tv_versioncode.setText("v1.0.2");
        mBaseChildView = (LinearLayout) login.findViewById(Utils.addRInfo(
                "id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) login.findViewById(Utils.addRInfo("id",
                "yx_tv_phonelogin"));
        mAccountLogin = (TextView) login.findViewById(Utils.addRInfo("id",
                "yx_tv_alreadyaccount"));
        mQuickRegister = (TextView) login.findViewById(Utils.addRInfo("id",
                "yx_tv_registeraccount"));
        mPhoneLogin.setOnClickListener(LoginDialog_qudao.this);
        mAccountLogin.setOnClickListener(LoginDialog_qudao.this);
        mQuickRegister.setOnClickListener(LoginDialog_qudao.this);

        // Opening on the account screen also sets the phone tab to MSGLOGIN, which
        // setPhoneLoginType depends on for its first toggle.
        showAccountLoginView();

    }

    /**
     * Converts dp to pixels and rounds half up: 10 dp at density 2.25 gives 22.5 + 0.5 = 23.0, so
     * 23 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
