/*
 * Shows a quick-registration form that asks the server for a generated user name and password as
 * soon as the view is built, fills both fields with them, and posts them back as a new account
 * when the register button is pressed. Both constructors run initView before initData, so every
 * field, listener and the password text watcher exists before the first response arrives. The
 * refresh icon repeats the fetch, and the eye checkbox switches the password between plain and
 * masked display. A successful registration stores the two option checkboxes in SPUtils before
 * handing the account to ControlCenter, and failures from either request are toasted and passed to
 * LogReportUtils.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterQuickView extends FrameLayout {
    /**
     * Account field, filled by initData from the server's user name and read again when
     * registering.
     */
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    /**
     * Root returned by inflate; because this view is passed as the parent, it is this FrameLayout
     * itself, and all findViewById lookups go through it.
     */
    private View mView;
    /**
     * Auto-login and remember-password are read only after a successful registration; hide_show
     * controls how the password is displayed.
     */
    private CheckBox yx_cb_register_auto_login, yx_cb_register_remember_psd, yx_cb_account_login_hide_show;
    private Activity mActivity;
    private ImageView iv_login_refurbish;


    public RegisterQuickView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        // Utils.addRInfo turns a resource type and name into the int id that inflate and
        // findViewById need.
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick"), this);
        this.mActivity = activity;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public RegisterQuickView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mView = inflate(activity, Utils.addRInfo("layout", "yx_register_quick"), this);
        initView();
        initData();
    }

    /**
     * Requests a generated account with the get_reg_user action, both at construction and on each
     * refresh tap, overwriting whatever the two fields hold. The loading dialog opened here is
     * closed in both callbacks, so it stays up until the request ends either way.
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
                        // Filling the password field passes through the text watcher added in
                        // initListern, so a returned password would lose its CJK characters.
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int errorNo, String strMsg) {
                        // The fields are left as they were, so a later register tap uses their
                        // previous contents or stops at the empty check if nothing was ever
                        // filled.
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, strMsg);
                        LogReportUtils.getDefault().onRegisterErrorReport(errorNo, strMsg);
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
                // Checked shows the password as plain text through
                // HideReturnsTransformationMethod; unchecked masks it with
                // PasswordTransformationMethod. The box is set checked just below, but
                // CompoundButton notifies this listener only when that call changes its state.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character again once the display mode changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        //默认
        yx_cb_account_login_hide_show.setChecked(true);
        initListern();
    }

    /**
     * 监听事件，用于处理输入密码不为中文
     */
    private void initListern() {
        mEtAccountLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after each edit. The first character that falls in U+4E00 to U+9FA5 is dropped,
            // and the loop stops at that match.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Scans the whole current text, not only the changed range, so text set by the
                // server or pasted in is checked as well.
                char[] chars = charSequence.toString().toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    String c = String.valueOf(chars[j]);
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher m = p.matcher(c);
                    if (m.matches()) {
                        // With "ab中c" the result is "abc"; the setText call runs this watcher again,
                        // which drops any further CJK character the same way.
                        mEtAccountLoginPassword.setText(new StringBuilder(charSequence).deleteCharAt(j));
                        // Places the cursor at the end of the shortened text.
                        mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.getText().toString().length());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Registers the displayed account with the reg action. The empty checks run on the raw text
     * while the values sent are trimmed, so a field holding only "  " passes the check and is sent
     * as an empty string.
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
        // The builder's isShowprogressDia option with mActivity provides the progress display here
        // instead of LoadingDialog.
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
                // ControlCenter learns of the new account.
                SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
                SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
                LogReportUtils.getDefault().onRegisterSuccReport(fastRegResult);
                // Reads both fields again at callback time, so the trimmed values passed on
                // reflect any edit made while the request was pending.
                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, "1");
            }

            @Override
            protected void onError(int errorNo, String strMsg) {
                // getContext() returns the activity given to super in the constructor, the same
                // object as mActivity.
                ToastUtils.toastShow(getContext(), strMsg);
                LogReportUtils.getDefault().onRegisterErrorReport(errorNo, strMsg);
            }
        });
    }
}
