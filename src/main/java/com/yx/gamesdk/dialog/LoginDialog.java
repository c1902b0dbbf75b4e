/*
 * Hosts the login screens in one dialog, swapping a single child view inside mBaseChildView.
 * initView registers with the EventBus, wires the three tabs and picks the first screen: quick
 * registration when no saved login exists, otherwise account login. Tab clicks clear the container
 * and add the matching screen. A LoginEvent either closes the dialog or falls back to phone-number
 * login. The bus registration lasts until dismiss or onDestroy unregisters it.
 */
package com.yx.gamesdk.dialog;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView;
import com.yx.gamesdk.login.LoginByPhoneNunView;
import com.yx.gamesdk.login.RegisterQuickView;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class LoginDialog extends BaseDialogFragment implements
        View.OnClickListener {

    private LinearLayout mBaseChildView;
    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;
    private final String MSGLOGIN = "短信登录";
    private final String CDEOLOGIN = "手机登录";
    private TextView yx_tv_version_code;

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when getDialog() returns the shown dialog, so touches outside it do not
        // close the login screen.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps at most one screen in the container, since each branch below adds
        // exactly one new view.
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
        mPhoneLogin.setText(CDEOLOGIN);
        LoginByAccountView accountView = new LoginByAccountView(mContext);
        mBaseChildView.addView(accountView, getChildViewParams());
    }

    private void showLoginView() {
        Log.i("yx","login showview oncreat");
        // A null or empty saved-login list sends the user to quick registration, and any stored
        // entry leads to the account screen; the file is read twice for this check.
        if (LoginInfoUtils.getLoginInfoFromFile() == null || LoginInfoUtils.getLoginInfoFromFile().size() <= 0) {
            showRegisterQuickView();
        } else {
            showAccountLoginView();
        }

    }

    private void setPhoneLoginType() {

        LoginByPhoneNunView phoneNunView = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(phoneNunView, getChildViewParams());

    }

    private void showPhoneLoginView() {
        mPhoneLogin.setText(CDEOLOGIN);
        LoginByPhoneNunView phoneNunView = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(phoneNunView, getChildViewParams());
    }

    private void showRegisterQuickView() {
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext);
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Both dismiss and onDestroy unregister, so the dialog stops receiving LoginEvent
        // whichever way it ends.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by the bus registered in initView. Code 1 closes the dialog. Code 2 shows a toast
     * about the SIM card and SMS permission and replaces the current screen with a new
     * phone-number login view. Other codes change nothing.
     */
    public void onEventMainThread(LoginEvent loginevent) {
        if (loginevent.getCode() == 1) {
            dismiss();
        } else if (loginevent.getCode() == 2) {
            ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView(mContext), getChildViewParams());
        }

    }

    @Override
    public String getLayoutId() {
        return "yx_login_child";
    }

    @Override
    public void initView(View login) {

        EventBus.getDefault().register(this);
        mBaseChildView = (LinearLayout) login.findViewById(Utils.addRInfo(
                "id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) login.findViewById(Utils.addRInfo("id",
                "yx_tv_phonelogin"));
        mAccountLogin = (TextView) login.findViewById(Utils.addRInfo("id",
                "yx_tv_alreadyaccount"));
        mQuickRegister = (TextView) login.findViewById(Utils.addRInfo("id",
                "yx_tv_registeraccount"));
        yx_tv_version_code = (TextView)login.findViewById(Utils.addRInfo("id",
                "yx_tv_version_code"));
        // The version label is optional in this layout, so it is filled in only when the view
        // exists.
        if(yx_tv_version_code != null) {
            yx_tv_version_code.setText("v1.0.2");
        }
        mPhoneLogin.setOnClickListener(LoginDialog.this);
        mAccountLogin.setOnClickListener(LoginDialog.this);
        mQuickRegister.setOnClickListener(LoginDialog.this);
        showLoginView();

    }

    /**
     * Converts dp to pixels with the screen density and rounds half up: 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, so 5 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Children are removed as the view is torn down; any exception is logged and swallowed so
        // teardown continues.
        try {
            if(mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yx","LoginDialog onDestroyView:"+e.getMessage());
        }

    }
}
