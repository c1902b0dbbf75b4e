/*
 * Prompt shown when the account needs upgrading. The upgrade button opens BindingPhoneDialog, so
 * an upgrade here means binding a phone, and then closes this prompt. The close icon only
 * dismisses it. Because it is not cancelable, back press and outside touches do nothing; only
 * these two controls close it.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

/**
 * 账号升级提示dialog
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_top_title;
    private Button yx_btn_upgrade_account;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_hint;
    public AccountUpgradeHintDialog() {
        /**
         * 空参数构造方法
         */
    }
    @Override
    public void initView(View view) {
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_btn_upgrade_account = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_upgrade_account"));
        yx_btn_upgrade_account.setOnClickListener(this);
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_hint = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_hint"));

        // With cancelable off, the dialog can only be closed through the two buttons wired above.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_upgrade_account){
            // The bind dialog is opened before this one is dismissed, so it uses this fragment's
            // manager while the fragment is still attached.
            new BindingPhoneDialog().show(getFragmentManager(), "BindingPhoneDialog");
            dismiss();
        }else if (v == yx_iv_close_dia){
            dismiss();
        }

    }

    @Override
    public String getLayoutId() {
        // Name of the layout resource for this prompt.
        return "yx_dialog_account_upgrade_hint";
    }
}
