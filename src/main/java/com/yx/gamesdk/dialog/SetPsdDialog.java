/*
 * Collects a new password twice and sends a reset request for a given user and session. The
 * constructor stores the username, session id and an optional callback. onClick requires both
 * fields to be non-empty and equal after trimming, then toChangePsd posts the
 * "getpwd_mobile_reset" action through SDKHttpUtils. On success it shows a toast, notifies the
 * callback, clears the isautologin preference and dismisses. On error it shows the server message
 * and stays open for another try.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;

/**
 * SuppressLint silences the lint check on fragments with constructor parameters. The three values
 * live only in fields, not in the argument Bundle.
 */
@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView yx_iv_close_dia;
    private CustomEditText yx_input_newpsd;
    private CustomEditText yx_input_newpsd_again;
    private Button yx_btn_set_psd;
    private TextView yx_tv_top_title;
    private String uname;
    private String sessionid;
    /**
     * May be null; the success path checks for that before calling it.
     */
    private ChangePsdCallBack psdCallBack;

    @SuppressLint("ValidFragment")
    public SetPsdDialog(String username, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = username;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public void initView(View rootView) {
        yx_tv_top_title= (TextView) rootView.findViewById(Utils.addRInfo("id","yx_tv_top_title"));
        yx_input_newpsd = (CustomEditText) rootView.findViewById(Utils.addRInfo("id", "yx_input_newpsd"));
        yx_input_newpsd_again = (CustomEditText) rootView.findViewById(Utils.addRInfo("id", "yx_input_newpsd_again"));
        yx_btn_set_psd = (Button) rootView.findViewById(Utils.addRInfo("id", "yx_btn_set_psd"));
        yx_btn_set_psd.setOnClickListener(this);
        yx_iv_close_dia = (ImageView) rootView.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_set_psd) {
            // An empty field is reported by showing that field's own hint text as the toast.
            if (TextUtils.isEmpty(yx_input_newpsd.getText())) {
                Toast.makeText(getActivity(),yx_input_newpsd.getHint(),Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(yx_input_newpsd_again.getText())) {
                Toast.makeText(getActivity(),yx_input_newpsd_again.getHint(),Toast.LENGTH_SHORT).show();
                return;
            }
            // Both values are trimmed before comparing, so "abc " matches "abc". The trimmed first
            // value is also what toChangePsd sends.
            if (!yx_input_newpsd.getText().toString().trim().equals(yx_input_newpsd_again.getText().toString().trim())) {
                Toast.makeText(getActivity(),"您两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
                return;
            }
            toChangePsd();
        }
        if (v == yx_iv_close_dia) {
            dismiss();
        }
    }

    private void toChangePsd() {
        // The request carries the stored username and session id along with the trimmed new
        // password.
        SDKHttpUtils
                .getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", yx_input_newpsd.getText().toString().trim())
                .addParams("phpsessid",sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        Toast.makeText(SetPsdDialog.this.getActivity(),"密码重置成功",Toast.LENGTH_SHORT).show();
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        // Runs only on success; a failed reset leaves the preference and the
                        // dialog unchanged.
                        SPUtils.put(mContext, "isautologin",false);
                        SetPsdDialog.this.dismiss();
                    }

                    @Override
                    protected void onError(int errCode, String msg) {
                        // The dialog stays open on error, so the user can correct the input and
                        // submit again.
                        Toast.makeText(SetPsdDialog.this.getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_set_psd";
    }
}
