/*
 * Resets a forgotten password through an SMS verification code. The get-code button checks that
 * account and phone are filled in, posts "getpwd_mobile_code", starts the button's countdown and
 * saves the sessionid the server returns. The confirm button checks all three fields and posts
 * "getpwd_mobile_check" with that same sessionid. On success, it opens SetPsdDialog with the
 * account and sessionid, and that dialog's callback dismisses this one. The code must be requested
 * in this dialog instance first; until then, sessionid is null.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.CustomEditText;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText yx_input_account;
    private CustomEditText yx_input_phone;
    private CustomEditText yx_et_input_code;
    private CountDownTimerButton yx_btn_get_code;
    private Button yx_btn_bind_phone;
    private ImageView yx_iv_close_dia;
    /**
     * Session id from a successful code request, which links the later check and SetPsdDialog to
     * that request.
     */
    private String sessionid;
    private TextView yx_tv_top_title;

    @Override
    public void initView(View view) {
        yx_input_account = view.findViewById(Utils.addRInfo("id", "yx_input_account"));
        yx_input_phone = view.findViewById(Utils.addRInfo("id", "yx_input_phone"));
        yx_et_input_code = view.findViewById(Utils.addRInfo("id", "yx_et_input_code"));
        yx_btn_get_code = view.findViewById(Utils.addRInfo("id", "yx_btn_get_code"));
        yx_btn_get_code.setOnClickListener(this);
        yx_btn_bind_phone = view.findViewById(Utils.addRInfo("id", "yx_btn_bind_phone"));
        yx_btn_bind_phone.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onClick(View view) {

        // Independent ifs instead of else-if; this works because a view can equal at most one of
        // the bound fields.
        if (yx_btn_get_code == view) {
            // The emptiness check runs on the raw text, but values are trimmed before sending, so
            // whitespace-only input passes here and is sent as an empty string.
            if (TextUtils.isEmpty(yx_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            toGetCode(yx_input_account.getText().toString().trim(), yx_input_phone.getText().toString().trim());
        }
        if (yx_btn_bind_phone == view) {
            if (TextUtils.isEmpty(yx_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Fields are checked in order (account, phone, code), and only the first missing one
            // is reported.
            if (TextUtils.isEmpty(yx_et_input_code.getText())) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            toChangePsd();

        }
        if (view == yx_iv_close_dia) {
            dismiss();
        }
    }

    private void toChangePsd() {
        // Sends the trimmed field values plus the saved sessionid, with a progress dialog shown
        // while the request runs.
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("uname", yx_input_account.getText().toString().trim())
                .addParams("code", yx_et_input_code.getText().toString().trim())
                .addParams("phone", yx_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // The server accepted the code, so the flow moves on to entering the new
                        // password.
                        actChangePsd();

                    }

                    @Override
                    protected void onError(int code, String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }
                });

    }

    private void actChangePsd() {
        // The account and sessionid are passed on so the new-password request can be tied to this
        // verification. This dialog stays open underneath until changePsdSucceed dismisses it.
        new SetPsdDialog(yx_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                ForgetPsdDialog.this.dismiss();
            }
        }).show(getFragmentManager(), "SetPsdDialog");


    }

    private void toGetCode(String username, String phone) {
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", username)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button usable right away.
                        yx_btn_get_code.startTimer();
                        // Overwritten on each successful request, so the most recent code request
                        // sets the session used by the check.
                        sessionid = commenHttpResult.getSessionid();

                    }
                });

    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_forget_psd";
    }
}
