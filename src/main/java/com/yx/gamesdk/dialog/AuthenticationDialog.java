/*
 * Real-name verification form with a name field, an ID-card field, a submit button and a close
 * icon. On submit, each field must be non-empty; otherwise that field's hint is shown as a toast.
 * It then posts setFcm with the session user name, token and the trimmed inputs, with the
 * request's progress dialog enabled. On success it sets the session fcm to "1", posts
 * AuthenticationEvent, shows a toast and closes. On error it shows the server message and stays
 * open.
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
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AuthenticationEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_close_dia;
    private CustomEditText yx_et_authentication;
    private CustomEditText yx_et_input_id;
    private Button yx_btn_submit;
    private TextView yx_tv_top_title;
    public AuthenticationDialog() {
        /**
         * 空构造方法
         */
    }

    /**
     * 实名认证
     * 实名认证的URL：setFcm
     */

    @Override
    public void initView(View view) {
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_et_authentication = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_et_authentication"));
        yx_et_input_id = (CustomEditText) view.findViewById(Utils.addRInfo("id", "yx_et_input_id"));
        yx_btn_submit = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_submit"));
        yx_btn_submit.setOnClickListener(this);
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));

    }

    @Override
    public void onClick(View v) {
        if (v == yx_iv_close_dia) {//关闭
            dismiss();
        } else if (v == yx_btn_submit) {//提交
            // The check runs on the raw text, so input of only spaces passes here. For example, "
            // " is not empty, but after trim() it is sent as "".
            if (TextUtils.isEmpty(yx_et_authentication.getText())) {
                Toast.makeText(getActivity(), yx_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Each field is checked in turn, and only the first empty one is reported, using its
            // hint as the toast text.
            if (TextUtils.isEmpty(yx_et_input_id.getText())) {
                Toast.makeText(getActivity(), yx_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reads the user name from BaseInfo.gSessionObj, so a session must already exist.
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", BaseInfo.gSessionObj.getUname())
                    .isShowprogressDia(true, mContext)
                    .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                    .addParams("idcard", yx_et_input_id.getText().toString().trim())
                    .addParams("truename", yx_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {

                        @Override
                        protected void onNext(BaseData data) {
                            //修改用户实名认证状态
                            BaseInfo.gSessionObj.setFcm("1");
                            // The local flag is set before the event is posted, so AccountDialog
                            // sees "1" when it re-checks and hides its real-name entry.
                            EventBus.getDefault().post(new AuthenticationEvent());
                            Toast.makeText(getActivity(), "认证成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            // The dialog stays open on error, so the user can correct the fields
                            // and submit again.
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });


        }
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_authentication";
    }
}
