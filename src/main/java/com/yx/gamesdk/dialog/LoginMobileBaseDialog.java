package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.yx.gamesdk.login.LoginByPhoneOneKeyEnterView_tencent;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * Phone one-key (SMS) login, opened over LoginDialog_tencent. It holds only
 * LoginByPhoneOneKeyEnterView_tencent, which closes this dialog to go back to the login dialog
 * underneath, or after a login. A LoginEvent code 2 (SMS login failed) also closes it; the
 * login dialog underneath shows the toast.
 */
public class LoginMobileBaseDialog extends BaseDialogFragment {

    @Override
    public void initView(View view) {
        // Registered when the view is built and unregistered in onDestroyView, so both follow the
        // same view lifecycle.
        EventBus.getDefault().register(this);
        LinearLayout mBaseChildView = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        // The child view gets this dialog so it can close it.
        mBaseChildView.addView(new LoginByPhoneOneKeyEnterView_tencent(mContext, this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void onEventMainThread(LoginEvent loginevent) {
        if (loginevent.getCode() == 2) {
            // The event can arrive after the activity has saved its state. A plain dismiss would
            // throw then.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "yx_login_mobile_tencent";
    }
}
