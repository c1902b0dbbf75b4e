/*
 * Displays a gift code passed in through the constructor and lets the user copy it. The copy
 * button puts the code on the clipboard as plain text, shows a toast and closes the dialog. The
 * close icon is routed through onClick, which simply dismisses.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.utils.Utils;

/**
 * The lint warning is suppressed because the fragment takes its code through a non-default
 * constructor; the value is kept only in the code field, not in fragment arguments.
 */
@SuppressLint("ValidFragment")
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_giftcode;
    private Button yx_getgiftcode_copy;
    private String code;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;

    @SuppressLint("ValidFragment")
    public GetGiftCodeDialog(String code) {
        this.code = code;
    }

    @Override
    public void initView(View view) {



        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_giftcode = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_giftcode"));
        yx_tv_giftcode.setText(code);
        yx_getgiftcode_copy = (Button) view.findViewById(Utils.addRInfo("id", "yx_getgiftcode_copy"));
        // The copy button gets its own listener, so the class-level onClick only ever receives
        // close-icon clicks.
        yx_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yx_getgiftcode_copy", "code="+code);
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label "kkk" is metadata only; the clipboard text is exactly the code.
                clip.setPrimaryClip(ClipData.newPlainText("kkk",code));
                Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        yx_tv_top_title  = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));


    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so every call here dismisses.
        dismiss();
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_getgift_code";
    }
}
