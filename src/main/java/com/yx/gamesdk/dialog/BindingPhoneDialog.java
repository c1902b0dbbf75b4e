/*
 * Shows a dialog where the logged-in user binds a phone number in two steps: first request a
 * verification code for the typed number, then submit that code. onClick checks the input fields
 * and hands off to getPhoneCode or bindPhone. Each of those posts to the SDK's base URL with its
 * own action name, the session user name and the SDK user's token, and shows a progress dialog
 * while it waits. The reply comes back through Callback, which shows a toast and then either
 * starts the code button's countdown or closes the dialog.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.gather.SDK;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_close_dia;
    private CustomEditText yx_account_phone;
    private CustomEditText yx_et_input_code;
    private CountDownTimerButton yx_btn_get_code;
    private Button yx_btn_bind_phone;
    private TextView yx_tv_top_title;

    @Override
    public void initView(View view) {
        // Each view is looked up by its id name through Utils.addRInfo. Only the close icon and
        // the two buttons get click listeners; the title view is looked up but its text is left as
        // the layout sets it.
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_account_phone = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_account_phone"));
        yx_et_input_code = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_et_input_code"));
        yx_btn_get_code = (CountDownTimerButton) view.findViewById(Utils.addRInfo("id", "yx_btn_get_code"));
        yx_btn_get_code.setOnClickListener(this);
        yx_btn_bind_phone = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_bind_phone"));
        yx_btn_bind_phone.setOnClickListener(this);
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public String getLayoutId() {
        // The layout is identified by this name string, which matches the name-based view lookups
        // in initView.
        return "yx_dialog_binding_phone";
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_get_code) {
            // An empty phone field blocks the code request. The toast shows the field's own hint,
            // so the message follows whatever hint the layout gives that field.
            if (TextUtils.isEmpty(yx_account_phone.getText())) {
                Toast.makeText(getActivity(), yx_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            getPhoneCode();
        } else if (v == yx_btn_bind_phone) {
            // Binding needs both fields filled. The phone is checked first, so when both are empty
            // only the phone hint appears.
            if (TextUtils.isEmpty(yx_account_phone.getText())) {
                Toast.makeText(getActivity(), yx_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_et_input_code.getText())) {
                Toast.makeText(getActivity(), yx_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            bindPhone();
        } else if (v == yx_iv_close_dia) {
            dismiss();
        }
    }

    /**
     *  绑定手机号
     */
    private void bindPhone() {
        // Posts action bind_phone with the session user name, the trimmed code and the token. On
        // success it shows a toast and dismisses; on error it shows the server's message and
        // leaves the dialog open for another try.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("bind_phone").addParams("uname", BaseInfo.gSessionObj.getUname()).isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", yx_et_input_code.getText().toString().trim()).addParams("phpsessid", SDK.getInstance().getSDKUser().getToken()).build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                Toast.makeText(getActivity(), "手机绑定成功" , Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            protected void onError(int code, String err) {
                Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  获取手机验证码（绑定用）
     */
    private void getPhoneCode() {
        SDKHttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code").addParams("uname", BaseInfo.gSessionObj.getUname()).isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", yx_account_phone.getText().toString().trim()).addParams("phpsessid", SDK.getInstance().getSDKUser().getToken()).build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                Toast.makeText(getActivity(), "验证码已发送" , Toast.LENGTH_SHORT).show();
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button as it was.
                yx_btn_get_code.startTimer();
            }

            @Override
            protected void onError(int code, String err) {
                Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
