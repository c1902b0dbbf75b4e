/*
 * Runs the SDK's account login flow through one lazily created shared instance. The three entry
 * points, login, tencentLogin and qudao_login, first remove the float view. Each then either
 * starts initAutoLogin, when auto-login is enabled and an account and password are stored, or adds
 * or re-shows the DialogFragment held in loginDialog. A successful "login" request stores the
 * LoginReturn in BaseInfo.gSessionObj and then calls startFloatViewService, which saves the
 * credentials, starts the float view, shows a welcome toast and notifies ConnectSDK. Because
 * loginDialog is shared and created only when null, whichever entry point runs first fixes the
 * dialog class that later calls reuse.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.LoginDialog_qudao;
import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.dialog.RegisterQuickDialog;
import com.yx.gamesdk.dialog.SwiAccountLoadingDialog;
import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.connect.ConnectSDK;

import org.json.JSONObject;

public class LoginControl {
    private static final String TAG = "LoginControl";
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static LoginControl mLoginControl;
    /**
     * Assigned in the private constructor, which runs once for each time getInstance finds no
     * instance.
     */
    private static SystemService mSystemService;
    /**
     * These three values are refreshed from the activity at the start of every
     * startFloatViewService call.
     */
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;

    private LoginControl(){
        mSystemService=new SystemService();
    }

    /**
     * Check-then-create: the first call builds the instance and each later call returns that same
     * object.
     */
    public static LoginControl getInstance() {
        if (mLoginControl==null){
            mLoginControl=new LoginControl();
        }
        return mLoginControl;
    }

    /**
     * Shared by login, tencentLogin and qudao_login. It is created by whichever of them first
     * finds it null, and startFloatViewService dismisses it after a successful login.
     */
    private DialogFragment loginDialog;

    /**
     * 登录成功小浮窗
     */
    public void startFloatViewService(final Activity activity, final String account, final String passwod, boolean issavapsd, final String channelId) {
        mAgentId = CommonUtils.getAgentId(activity);
        mSiteId = CommonUtils.getSiteId(activity);
        Log.i("yx", "mAgentId = " + mAgentId);
        Log.i("yx", "mSiteId = " + mSiteId);
        mDeviceId = CommonUtils.getDeviceParams(activity);
        // Closes any loading spinner left open by the login request before the float view and
        // toast appear.
        LoadingDialog.cancelDialogForLoading();
        // Only dismissed, not cleared, so a later login call re-adds this same dialog object.
        if(loginDialog!=null){
            loginDialog.dismiss();
        }

        // Credentials are written only when both are non-empty; otherwise the previously stored
        // pair stays in place.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(passwod)) {
            Log.e("yx", "no save ac");
            // 自动登录和渠道账号预填读这两个值
            Utils.setSharePreferences(activity, "yx_account", account);
            // These keys are what the auto-login checks in the three login methods read, and what
            // timeOutLogin posts again.
            Utils.setSharePreferences(activity, "yx_password", passwod);
            // 本地也存一份！
            if(channelId.equals("1") || channelId.equals("3")){
                //登录获取账号信息存入应用私有目录
                LoginInfoUtils.addLoginInfoToFile(activity, account, passwod, issavapsd);
            }
        }
        // Started after the credentials are saved and before the welcome toast is shown.
        FloatView.getInstance().startFloatView(activity);

        LayoutInflater li = LayoutInflater.from(activity);
        // The layout and view ids are looked up by resource name through Utils.addRInfo.
        View layout = li.inflate(
                Utils.addRInfo("layout", "yx_dialog_swiaccountloading"), null);
        TextView tv_yx_view_toast_welcome = (TextView) layout
                .findViewById(Utils.addRInfo("id", "yx_tv_loading_text"));
        // For account "abc" the toast text reads 亲爱的abc,欢迎回来.
        tv_yx_view_toast_welcome.setText("亲爱的" + account + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.show();

        // Called last, after the session is stored, the credentials are saved and the UI is
        // updated.
        ConnectSDK.getInstance().yxOnAuthResult();
    }

    /**
     * Serializes the five arguments plus a fixed platflag of "1". If a put throws, the exception
     * is printed and the fields added so far are still returned.
     */
    private String getTanwanLoginParam(String openid, String sessionid, String imei, String agentId,
                                       String siteId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("imei", imei);
            jsonObject.put("agent_id", agentId);
            jsonObject.put("site_id", siteId);
            jsonObject.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * @param isInput 用于判断是否是手动输入登录
     */
    public void startAutoLogin(final Context context, final String account, final String password,final boolean isInput,
                               final String channelId) {
        try {
            //自动登录，尝试使用md5登录，如果type的值是2，系统会把password填入md5去查找用户
            int type =1;
            // A 32-character password is sent as an MD5 lookup. For example, a 32-hex-digit digest
            // gives type 2, while "abc123" gives type 1.
            if(password.length()==32){
                type=2;
            }
            SDKHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", password)
                    .addParams("type", type+"")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn gSessionObj) {
                            // The session is stored before any UI call so that code run from
                            // startFloatViewService can read it.
                            BaseInfo.gSessionObj = gSessionObj;
                            // Both the quick-register dialog and the float view use the global
                            // BaseInfo.gContext cast to Activity, not the context parameter.
                            if(isInput){
                                if(!BaseInfo.gChannelId.equals("2")) {
                                    RegisterQuickDialog.startDialog((Activity)BaseInfo.gContext,account,password);
                                }
                                LoginControl.this.startFloatViewService(
                                        (Activity) BaseInfo.gContext,
                                        account, password, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId);
                            }
                        }

                        @Override
                        protected void onError(int errorCode, String message) {
                            // A failed request only closes the spinner and shows the server
                            // message; it does not reopen a login dialog.
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(BaseInfo.gContext,message);
                        }

                    });
        } catch (Exception e) {
            // This catches exceptions raised while the request is built and started; for example,
            // a null password fails at length() and lands here.
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void login(final Activity activity, final String channelId) {
        // The float view is removed before either auto-login or the dialog starts.
        FloatView.getInstance().onDestroyFloatView();
        // Auto-login needs all four conditions. isautologin defaults to false, and the account
        // file check is done only here, not in tencentLogin or qudao_login.
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "yx_account"))
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "yx_password"))
                && LoginInfoUtils.isHaveAccountInFile(Utils.getStringKeyForValue(activity, "yx_account")) ) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fm = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog();
            }
            // A dialog that is not yet attached is added under the tag "logindialog"; otherwise it
            // is shown again. commitAllowingStateLoss lets the commit go through even after the
            // activity has saved its state.
            if (!loginDialog.isAdded() && !loginDialog.isVisible()
                    && !loginDialog.isRemoving()) {
                fm.beginTransaction()
                        .add(loginDialog, "logindialog")
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().show(loginDialog)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 登录-腾讯服
     */
    public void tencentLogin(final Activity activity, final String channelId) {
        FloatView.getInstance().onDestroyFloatView();
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "yx_account"))
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "yx_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fm = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog_tencent();
            }
            if (!loginDialog.isAdded() && !loginDialog.isVisible()
                    && !loginDialog.isRemoving()) {
                fm.beginTransaction()
                        .add(loginDialog, "logindialog")
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().show(loginDialog)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 登录-渠道
     */
    public void qudao_login(final Activity activity, final String channelId) {
        FloatView.getInstance().onDestroyFloatView();
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "yx_account"))
                && !TextUtils.isEmpty(Utils.getStringKeyForValue(activity, "yx_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fm = activity.getFragmentManager();
            if (loginDialog == null) {
                loginDialog = new LoginDialog_qudao();
            }
            if (!loginDialog.isAdded() && !loginDialog.isVisible()
                    && !loginDialog.isRemoving()) {
                fm.beginTransaction()
                        .add(loginDialog, "logindialog")
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().show(loginDialog)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 自动登录
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        SwiAccountLoadingDialog swiAccountLoadingDialog = new SwiAccountLoadingDialog();
        swiAccountLoadingDialog.setSwiAccountCallBack(new SwiAccountCallBack() {

            @Override
            public void timeOutLogin() {
                // Credentials are read when the callback fires, not when initAutoLogin is called.
                final String uname = Utils.getStringKeyForValue(activity, "yx_account");
                final String psd = Utils.getStringKeyForValue(activity, "yx_password");
                //自动登录，尝试使用md5登录，如果type的值是2，系统会把password填入md5去查找用户
                int type =1;
                if(psd.length()==32){
                    type=2;
                }
                SDKHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", type+"")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn gSessionObj) {
                                BaseInfo.gSessionObj = gSessionObj;
                                // Passes true as issavapsd instead of reading the savepsd
                                // preference as startAutoLogin does.
                                LoginControl.getInstance().startFloatViewService(activity, uname,
                                        psd, true, channelId);
                            }

                            @Override
                            protected void onError(int errorCode, String message) {
                                LoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity,message);
                            }

                        });
            }

            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                // Uses the full login() when the channel is not "2" and ConnectSDK reports
                // isOfficeWeb, and qudao_login otherwise. Both check isautologin again, so while
                // it is set and credentials are stored, initAutoLogin runs again instead of
                // showing a dialog.
                if (!BaseInfo.gChannelId.equals("2") && ConnectSDK.getInstance().isOfficeWeb()) {
                    LoginControl.this.login(activity, channelId);
                } else {
                    qudao_login(activity, channelId);
                }
            }
        });
        Bundle bundle = new Bundle();
        // The dialog receives the stored account under the key "name".
        bundle.putString("name", Utils.getStringKeyForValue(activity, "yx_account"));
        swiAccountLoadingDialog.setArguments(bundle);
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tagged with the host activity's simple class name.
        ft.add(swiAccountLoadingDialog, activity.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

}
