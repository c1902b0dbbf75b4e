/*
 * Builds a quick-registration form that fetches a server-generated user name and password when
 * constructed, shows them in two fields, and registers them as a new account when the button is
 * tapped. initView wires the fields, buttons and checkboxes before initData starts the fetch, so
 * the callback finds the fields in place. A refresh tap fetches again and overwrites the fields.
 * On successful registration the two option checkboxes go into SPUtils, and the account goes to
 * ControlCenter together with BaseInfo.gChannelId. A failed registration is toasted and reported
 * to LogReportUtils, while a failed fetch is only toasted.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

public class RegisterQuickView_qudao extends FrameLayout {
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    /**
     * Root returned by inflate; with this view passed as the parent it is this FrameLayout itself,
     * and every findViewById lookup goes through it.
     */
    private View mView;
    private CheckBox yx_cb_register_auto_login, yx_cb_register_remember_psd, yx_cb_account_login_hide_show;
    private Activity mActivity;
    private ImageView iv_login_refurbish;


    public RegisterQuickView_qudao(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // Utils.addRInfo turns a resource type and name into the int id used by inflate and
        // findViewById.
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick_qudao"), this);
        this.mActivity = activity;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public RegisterQuickView_qudao(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick_qudao"), this);
        initView();
        initData();
    }

    /**
     * Asks the get_reg_user action for a generated account. Called at construction and on every
     * refresh tap; the loading dialog is closed in both callbacks, so it stays up until the
     * request finishes.
     */
    private void initData() {
        LoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        SDKHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
                .addParams("cplaceid", "")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.i("yx", fastRegResult.toString());
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int errorNo, String strMsg) {
                        // The fields keep their earlier contents, so a later register tap sends
                        // those or stops at the empty check.
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, strMsg);
                    }
                });
    }

    private void initView() {
        mEtaccount_login_account = mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
        mBtnAccountLoginRe = mView.findViewById(Utils.addRInfo("id", "yx_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();
            }
        });
        iv_login_refurbish = mView.findViewById(Utils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        yx_cb_register_remember_psd = mView.findViewById(Utils.addRInfo("id", "yx_cb_register_remember_psd"));
        yx_cb_register_auto_login = mView.findViewById(Utils.addRInfo("id", "yx_cb_register_auto_login"));
        yx_cb_account_login_hide_show = mView.findViewById(Utils.addRInfo("id", "yx_cb_account_login_hide_show"));

        yx_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text through HideReturnsTransformationMethod, and unchecked
                // masks the text with PasswordTransformationMethod. The default setChecked(true)
                // below reaches this listener only if it changes the box's state.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back after the last character once the display changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        //默认
        yx_cb_account_login_hide_show.setChecked(true);
    }

    /**
     * Sends the shown account with the reg action. Emptiness is checked on the raw text but
     * trimmed values are sent, so a field of only spaces, such as "  ", passes the check and goes
     * out empty.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        // Progress display for this request comes from the builder's isShowprogressDia option with
        // mActivity, not from LoadingDialog.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult fastRegResult) {
                // Stores both option checkboxes under the keys isautologin and savepsd before
                // ControlCenter is called.
                SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
                SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
                // Both fields are read again when the response arrives, so edits made during the
                // request are what ControlCenter receives, along with BaseInfo.gChannelId as the
                // last argument.
                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId);
            }

            @Override
            protected void onError(int errorNo, String strMsg) {
                // getContext() returns the activity passed to super, the same object as mActivity.
                ToastUtils.toastShow(getContext(), strMsg);
                LogReportUtils.getDefault().onRegisterErrorReport(errorNo, strMsg);
            }
        });
    }
}
