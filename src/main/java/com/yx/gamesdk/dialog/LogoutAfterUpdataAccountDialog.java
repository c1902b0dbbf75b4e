/*
 * A one-button notice built on the shared dialog layout. It cannot be dismissed any other way, and
 * pressing the button logs the player out through ConnectSDK.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;
import com.yx.gather.connect.ConnectSDK;

/**
 * 账号升级后的提示：确定后注销，玩家再用升级后的账号登录
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {

    @Override
    public void initView(View view) {
        // Back and outside taps do not close it, so the logout button is the only way out.
        setCancelable(false);
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_title"))).setText("提示");
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_content"))).setText("账号已升级，请重新登录");
        TextView yx_tv_dialog_lift = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_lift"));
        yx_tv_dialog_lift.setText("确定");
        yx_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before the dialog closes, using the dialog's context.
                ConnectSDK.getInstance().sdkLogout(mContext);
                dismiss();
            }
        });
        // The second button of the shared layout is hidden, leaving only one choice.
        view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_right")).setVisibility(View.GONE);
    }

    @Override
    public String getLayoutId() {
        // The common dialog layout, whose title, content and buttons are filled in above.
        return "yx_dialog_commom";
    }
}
