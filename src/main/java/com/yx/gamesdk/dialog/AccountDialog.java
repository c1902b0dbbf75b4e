/*
 * Account-center dialog with entries for change password, bind phone, real-name verification,
 * logout and close. Each entry either opens another dialog or calls the server. While it sets up
 * its view, it registers with EventBus, shows the real-name entry only when the session's fcm flag
 * is not "1", and asks the server whether a phone is bound. When that check returns code -16, it
 * opens an upgrade prompt. Registration happens in initView and removal in onDestroyView, so the
 * two onEvent handlers run only while the view exists.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CheckBindPhonesBean;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.AuthenticationEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_top_title;
    private TextView yx_change_psd;
    private TextView yx_tv_binding_phone;
    private TextView yx_tv_registration;
    private TextView yx_tv_unsubscribe;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_account_upgrade;
    /**
     * Set only by the one-argument constructor; it stays null when the no-argument constructor is
     * used.
     */
    private LogOutListern logOutListern;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AccountDialog(){
        /**
         *  空参数构造方法
         */
    }

    /**
     * The lint rule is suppressed because this constructor passes state outside a Bundle, and that
     * state is lost if the fragment is recreated.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog(LogOutListern logOutListern){
        this.logOutListern = logOutListern;
    }

    /**
     * Registers for events first, then looks up each control by name through Utils.addRInfo,
     * attaches click handling, and finally starts the phone-binding check.
     */
    @Override
    public void initView(View view) {
        //初始化EventBus
        EventBus.getDefault().register(this);

        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_change_psd = (TextView) view.findViewById(Utils.addRInfo("id", "yx_change_psd"));
        yx_change_psd.setOnClickListener(this);
        yx_tv_binding_phone = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_binding_phone"));
        yx_tv_binding_phone.setOnClickListener(this);
        yx_tv_registration = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_registration"));
        yx_tv_registration.setOnClickListener(this);
        yx_tv_unsubscribe = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_unsubscribe"));
        yx_tv_unsubscribe.setOnClickListener(this);
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_account_upgrade = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_account_upgrade"));
        // The upgrade entry starts hidden; only onEvent(AccountUpgradeEvent) can make it visible.
        yx_tv_account_upgrade.setVisibility(View.GONE);

        // With no session or an empty fcm value, the real-name entry keeps the visibility set in
        // the layout.
        if (BaseInfo.gSessionObj!=null && !TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())) {
            if (BaseInfo.gSessionObj.getFcm().equals("1")) {//已实名认证不显示此按钮
                yx_tv_registration.setVisibility(View.GONE);
            }else{
                yx_tv_registration.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every initView, so each time the view is built, a checkBindPhones request is
        // sent.
        chackAccountUpgrade();
    }

    @Override
    public void onClick(View v) {
        if (yx_change_psd == v) {//修改密码
            new ChangePsdDialog().show(getFragmentManager(), "UserCenterDialog");
        }else if (yx_iv_close_dia == v) {//关闭
            dismiss();
        }else if (v == yx_tv_binding_phone){//绑定手机号
            new BindingPhoneDialog().show(getFragmentManager(), "BindingPhoneDialog");
        }else if (v == yx_tv_registration){//实名认证
            new AuthenticationDialog().show(getFragmentManager(), "AuthenticationDialog");
        }else if (v == yx_tv_unsubscribe){//注销
            // Logout posts "unlogin"; the loading dialog is shown non-cancelable while the request
            // runs.
            LoadingDialog.showDialogForLoading(getActivity(), "正在注销", false);
            SDKHttpUtils
                    .getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn data) {

                            // On success the order is: report code 8 to the SDK, notify the
                            // listener, store isautologin as false so the next start does not log
                            // in silently, then close.
                            SDK.getInstance().onResult(8, "logout success");
                            // A dialog rebuilt by the system (empty constructor) has no listener.
                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }
                            //保存自动登录状态
                            SPUtils.put(mContext, "isautologin", false);
                            dismiss();
                        }
                    });
        }
    }

    /**
     * 检测更新账号
     */
    private void chackAccountUpgrade(){
        /**
         * 判断用户是否已升级账号
         */
       isBingPhone();
    }

    /**
     * Reads the uid from BaseInfo.gSessionObj without a null check, so it expects a session to
     * exist already.
     */
    private void isBingPhone() {
        LoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid",BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean data) {
                        // Code 1 means a phone is bound, and nothing happens. Code -16 opens the
                        // upgrade hint. Any other code shows the server's message as a toast.
                        if (data.getCode() != 1) {
                            if (data.getCode() == -16) {//账号未升级
                                new AccountUpgradeHintDialog().show(getFragmentManager(), "AccountUpgradeHintDialog");
                            } else {
                                ToastUtils.toastShow(getActivity(), data.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //销毁EventBos
        EventBus.getDefault().unregister(this);
    }

    //注册事件监听
    public void onEvent(AccountUpgradeEvent messageEvent) {
        // The visibility follows BaseInfo.isHaveAccountUpgrade, where 1 means shown. The dialog
        // then closes itself and opens the post-upgrade logout dialog in its place.
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            yx_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            yx_tv_account_upgrade.setVisibility(View.GONE);
        }
        dismiss();
        new LogoutAfterUpdataAccountDialog().show(getFragmentManager(), "LogoutAfterUpdataAccountDialog");
    }

    //注册事件监听
    public void onEvent(AuthenticationEvent messageEvent) {
        /**
         *  判断用户是否实名认证
         */
        if (BaseInfo.gSessionObj!=null && !TextUtils.isEmpty(BaseInfo.gSessionObj.getFcm())) {
            // Repeats the check from initView. AuthenticationDialog sets fcm to "1" before posting
            // this event, so a successful verification hides the entry.
            if (BaseInfo.gSessionObj.getFcm().equals("1")) {//已实名认证不显示此按钮
                yx_tv_registration.setVisibility(View.GONE);
            }else{
                yx_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getLayoutId() {
        // Name of the layout resource for this dialog.
        return "yx_dialog_account";
    }
}
