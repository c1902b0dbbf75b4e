/*
 * Shows a quick-registration form that requests a server-generated user name and password on
 * construction, fills two fields with them, and registers them as a new account when the button is
 * tapped. initView finds every view and sets every listener before initData sends the fetch, so
 * the response can always be written into the fields. A refresh icon repeats the fetch. A text
 * link calls showAccountLoginView on the LoginDialog_tencent passed to the second constructor.
 * After a successful registration the option checkboxes are saved with SPUtils and ControlCenter
 * receives the account; a failure in either request is shown only as a toast.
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
import android.widget.TextView;

import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;

public class RegisterQuickView_tencent extends FrameLayout {
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private View mView;
    private CheckBox yx_cb_register_auto_login, yx_cb_register_remember_psd, yx_cb_account_login_hide_show;
    private Activity mActivity;
    private ImageView iv_login_refurbish;
    private TextView yx_tv_accountlogin;
    /**
     * Dialog that hosts this view, given to the (Activity, LoginDialog_tencent) constructor; the
     * account-login link calls into it.
     */
    private LoginDialog_tencent mLoginDialog;


    public RegisterQuickView_tencent(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // Utils.addRInfo turns a resource type and name into the int id for inflate and
        // findViewById; passing this as the parent makes mView this FrameLayout.
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick_tencent"), this);
        this.mActivity = activity;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public RegisterQuickView_tencent(Activity activity, LoginDialog_tencent loginDialog_tencent) {
        super(activity);
        this.mLoginDialog = loginDialog_tencent;
        this.mActivity = activity;
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick_tencent"), this);
        initView();
        initData();
    }

    /**
     * Fetches a generated account with the get_reg_user action at construction and on every
     * refresh tap, replacing the fields' contents. Both callbacks close the loading dialog, so it
     * stays up until the request ends.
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
                        LoadingDialog.cancelDialogForLoading();
                        // Leaves the fields untouched, so a later register tap sends their old
                        // contents or stops at the empty check.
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
        yx_tv_accountlogin = mView.findViewById(Utils.addRInfo("id", "yx_tv_accountlogin"));
        // Calls showAccountLoginView on the dialog stored in mLoginDialog.
        yx_tv_accountlogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginDialog.showAccountLoginView();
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
                // Checked shows the password through HideReturnsTransformationMethod and unchecked
                // masks it with PasswordTransformationMethod. The setChecked(true) default below
                // fires this listener only if it changes the state.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Returns the cursor to after the last character once the display changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        //默认
        yx_cb_account_login_hide_show.setChecked(true);
    }

    /**
     * Registers the displayed account with the reg action. The empty checks look at the raw text
     * but trimmed values are sent, so a field holding only "  " passes and is sent as an empty
     * string.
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
        // Progress for this request is shown through the builder's isShowprogressDia option with
        // mActivity instead of LoadingDialog.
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
                // Saves both option checkboxes under the keys isautologin and savepsd before
                // ControlCenter learns of the account.
                SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
                SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
                // Reads the fields again when the response arrives, so the trimmed values passed
                // on include any edit made while the request was pending.
                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, "1");
            }

            @Override
            protected void onError(int errorNo, String strMsg) {
                // getContext() returns the activity given to super, the same object as mActivity.
                ToastUtils.toastShow(getContext(), strMsg);
            }
        });
    }
}
