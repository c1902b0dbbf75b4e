/*
 * Shows a contact-support dialog that asks the server which support channels the game offers and
 * reveals one button for each channel that has a value. initView binds the views, starts a frame
 * animation as a loading indicator and then calls initData. initData posts the "kf" request with
 * the user's token and user ID. On success, the response is stored in getGameCssBean and
 * initGetGameCss toggles each button; on error, noGameCss hides all four buttons. onClick later
 * reads the stored response to build the dial, chat, web-page or group-join intent for the tapped
 * button.
 */
package com.yx.gamesdk.dialog;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetGameCssBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener{

    private ImageView yx_iv_close_dia;
    private TextView yx_tv_contact_customer;
    private TextView yx_tv_call_phone;
    private TextView yx_tvcontact_online;
    /**
     * Response from the "kf" request, set in initGetGameCss and read by each channel branch of
     * onClick and by initQqGroup.
     */
    private GetGameCssBean getGameCssBean;
    private TextView yx_tv_add_qq;
    private TextView yx_tv_add_qq_group;
    private LinearLayout yx_ll_contact_customer;
    private ImageView yx_iv_contact_customer;
    /**
     * Frame animation used as the loading indicator; both request callbacks stop it.
     */
    private AnimationDrawable mFrameAnim;
    private TextView yx_tv_top_title;

    @Override
    public void initView(View view) {
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_call_phone = view.findViewById(Utils.addRInfo("id", "yx_tv_call_phone"));
        yx_tv_call_phone.setOnClickListener(this);
        yx_tv_add_qq = view.findViewById(Utils.addRInfo("id", "yx_tv_add_qq"));
        yx_tv_add_qq.setOnClickListener(this);
        yx_tvcontact_online = view.findViewById(Utils.addRInfo("id", "yx_tvcontact_online"));
        yx_tvcontact_online.setOnClickListener(this);
        yx_tv_add_qq_group = view.findViewById(Utils.addRInfo("id", "yx_tv_add_qq_group"));
        yx_tv_add_qq_group.setOnClickListener(this);

        // The loading row is forced visible while the request runs, and both callbacks hide it
        // again with GONE.
        yx_ll_contact_customer = view.findViewById(Utils.addRInfo("id", "yx_ll_contact_customer"));
        yx_ll_contact_customer.setVisibility(View.VISIBLE);


        yx_iv_contact_customer = view.findViewById(Utils.addRInfo("id", "yx_iv_contact_customer"));
        yx_tv_contact_customer  = view.findViewById(Utils.addRInfo("id", "yx_tv_contact_customer"));
        yx_tv_top_title  = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        // The cast requires the named drawable to be an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        mFrameAnim = (AnimationDrawable) this.getResources().getDrawable(Utils.addRInfo("drawable", "yx_pay_wait_anim"));
        yx_iv_contact_customer.setImageDrawable(mFrameAnim);
        mFrameAnim.start();
        // Called last, so every view and the animation already exist when the async callbacks
        // touch them.
        initData();

    }

    private void initData() {
        // The session token goes in as phpsessid, and the numeric user ID is turned into a string
        // by appending "".
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("kf")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", SDK.getInstance().getSDKUser().getUserID() + "")
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // The error text is shown both as a toast and in the loading text view,
                        // even though that view's row is hidden right after.
                        mFrameAnim.stop();
                        ToastUtils.toastShow(getActivity(), message);
                        yx_tv_contact_customer.setText(message);
                        yx_ll_contact_customer.setVisibility(View.GONE);
                        noGameCss();
                    }

                    @Override
                    protected void onNext(GetGameCssBean getGameCssBean) {
                        mFrameAnim.stop();
                        yx_ll_contact_customer.setVisibility(View.GONE);
                        initGetGameCss(getGameCssBean);
                    }
                });
    }
    private void initGetGameCss(GetGameCssBean getGameCssBean) {
        this.getGameCssBean  = getGameCssBean;
        // Each channel follows the same rule: an empty or null value, or the literal "0", hides
        // its button, and any other value shows it. For example, qun = "0" hides the group button,
        // while a non-empty group key shows it.
        if (TextUtils.isEmpty(getGameCssBean.getData().getQun())||(getGameCssBean.getData().getQun().equals("0"))) {
            yx_tv_add_qq_group.setVisibility(View.GONE);
        } else  {
            yx_tv_add_qq_group.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getGameCssBean.getData().getKfq())||(getGameCssBean.getData().getKfq().equals("0"))) {
            yx_tv_add_qq.setVisibility(View.GONE);
        } else {
            yx_tv_add_qq.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getGameCssBean.getData().getKft())||(getGameCssBean.getData().getKft().equals("0"))) {
            yx_tv_call_phone.setVisibility(View.GONE);
        } else {
            yx_tv_call_phone.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getGameCssBean.getData().getUrl())||(getGameCssBean.getData().getUrl().equals("0"))) {
            yx_tvcontact_online.setVisibility(View.GONE);
        } else {
            yx_tvcontact_online.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the request fails, so that no channel button stays visible without data behind it.
     */
    private void noGameCss() {
        yx_tvcontact_online.setVisibility(View.GONE);
        yx_tv_call_phone.setVisibility(View.GONE);
        yx_tv_add_qq.setVisibility(View.GONE);
        yx_tv_add_qq_group.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Views are matched by identity against the bound fields, and only the first matching
        // branch runs.
        if (view == yx_tv_call_phone) {
            try {
                // 跳转拨号界面,输入号码
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getGameCssBean.getData().getKft()));
                // NEW_TASK lets the dialer start outside the current activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("yx", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (view == yx_tv_add_qq) {
            // The kfq value is inserted as the uin parameter of the chat deep link.
            String qqUrl = "mqqwpa://im/chat?chat_type=crm&uin="+getGameCssBean.getData().getKfq()+
                    "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (view == yx_tvcontact_online) {
            // Opens the in-SDK web page with the server URL passed as the "url" extra; unlike the
            // other branches, this one is not wrapped in try/catch.
            mContext.startActivity(new Intent(mContext,CommonWebActivity.class).putExtra("url",getGameCssBean.getData().getUrl()));
        }  else if (view == yx_tv_add_qq_group) {
            initQqGroup();
        } else if (view == yx_iv_close_dia) {
            dismiss(); }
    }

    /**
     * Builds the group-join deep link by appending the qun value to the end of the fixed URI
     * prefix, then shows a toast if no installed app can handle it.
     */
    private void initQqGroup() {
        // 通过手Q唤起加群页面,群key由接口返回
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+getGameCssBean.getData().getQun()));

        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }


    @Override
    public String getLayoutId() {
        // Returns the layout resource name as a string, not as a resource ID.
        return "yx_dialog_contact_customer";
    }
}
