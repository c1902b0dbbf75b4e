package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView_tencent;
import com.yx.gamesdk.login.RegisterQuickView_tencent;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.channel.TencentLoginControl;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * Tencent-style login dialog (YX_ISTENCENT). The child area holds account login or quick
 * register, switched by the links in those views; the phone button opens one-key login
 * (LoginMobileBaseDialog) over this dialog, and the WeChat button starts WeChat login. The
 * one-key dialog is a separate one because its "back" closes itself and then re-shows
 * LoginControl's login dialog, which is this one. A LoginEvent code 1 closes this dialog and
 * code 2 (one-key login gave up) falls back to account login, there being no _tencent SMS-code
 * view.
 */
public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mBaseChildView;
    private TextView mPhoneLogin;
    private TextView mWxLogin;

    @Override
    public void onStart() {
        super.onStart();
        // Tapping outside does not close the dialog. It stays until a login succeeds (code 1) or
        // it is dismissed.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mPhoneLogin) {
            // The one-key dialog opens on top. This dialog stays shown underneath.
            new LoginMobileBaseDialog().show(getFragmentManager(), "LoginMobileBaseDialog");
        } else if (v == mWxLogin) {
            // initView has already run initQqAndQxLogin with the same context before this button
            // can be tapped.
            TencentLoginControl.getInstance().doWXLogin(mContext);
        }
    }

    /**
     * Called by the views' links directly, so the child area is cleared here.
     */
    public void showAccountLoginView() {
        // Clearing first keeps exactly one child view in the area.
        mBaseChildView.removeAllViews();
        mBaseChildView.addView(new LoginByAccountView_tencent(mContext, this), getChildViewParams());
    }

    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();
        mBaseChildView.addView(new RegisterQuickView_tencent(mContext, this), getChildViewParams());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering in both dismiss and onDestroy covers a dialog that ends either way.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes other than 1 and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent loginevent) {
        if (loginevent.getCode() == 1) {
            dismiss();
        } else if (loginevent.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            showAccountLoginView();
        }
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String getLayoutId() {
        return "yx_login_child_tencent";
    }

    @Override
    public void initView(View login) {
        // Registered before the child views are created, so a LoginEvent posted from them reaches
        // this dialog.
        EventBus.getDefault().register(this);
        TencentLoginControl.getInstance().initQqAndQxLogin(mContext);
        mBaseChildView = (LinearLayout) login.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) login.findViewById(Utils.addRInfo("id", "yx_tv_phonelogin"));
        mWxLogin = (TextView) login.findViewById(Utils.addRInfo("id", "yx_tv_wxlogin"));
        mPhoneLogin.setOnClickListener(this);
        mWxLogin.setOnClickListener(this);
        // Account login is always the first view shown.
        showAccountLoginView();
    }
}
