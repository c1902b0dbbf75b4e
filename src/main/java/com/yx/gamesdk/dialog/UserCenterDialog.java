/*
 * Shows the user-center dialog: it wires each menu entry to onClick, fills in the current
 * username, and fetches the notice list to decide whether the announcement red dot shows. Clicks
 * open further dialogs or show toasts, and a run of rapid taps on the username toasts the
 * third-party user id or reports pay params. While the dialog is showing, the floating icon from
 * FloatView is made invisible; on dismissal it is made visible again unless the account dialog
 * reported a logout. Between the EventBus register in initView and the unregister in
 * onDestroyView, the dialog re-queries the red dot on RedPointShowEvent and closes itself on
 * AccountUpgradeEvent.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.RedPointShowEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * 功能描述：用户中心
 * <p>
 */
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_personicon;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_account, yx_tv_official_website, yx_tv_gift_bag, yx_tv_announcement, yx_tv_forum, yx_tv_customer_service, yx_tv_user_account;
    private ImageView  yx_iv_red_dot;

    private LinearLayout yx_ll_top;

    /**
     * Set by the AccountDialog logout callback before dismiss, so that onDismiss leaves the
     * floating icon hidden.
     */
    private boolean isLogOut = false;//是否登出

    /**
     * Counts consecutive quick taps on the username; reset to 0 by a slow tap or after the hidden
     * action fires.
     */
    private int cnt = 0;

    @Override
    public String getLayoutId() {
        return "yx_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView; the onEvent methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);

        // Views are looked up by resource name through Utils.addRInfo, so each name here must
        // match an id in the layout.
        yx_ll_top = view.findViewById(Utils.addRInfo("id", "yx_ll_top"));
        yx_iv_personicon = view.findViewById(Utils.addRInfo("id", "yx_iv_personicon"));
        yx_tv_account = view.findViewById(Utils.addRInfo("id", "yx_tv_account"));//账号按钮
        yx_tv_account.setOnClickListener(this);
        yx_tv_official_website = view.findViewById(Utils.addRInfo("id", "yx_tv_official_website"));//官方网站
        yx_tv_official_website.setOnClickListener(this);
        yx_tv_gift_bag = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_bag"));//礼包按钮
        yx_tv_gift_bag.setOnClickListener(this);
        yx_tv_announcement = view.findViewById(Utils.addRInfo("id", "yx_tv_announcement"));//公告
        yx_tv_announcement.setOnClickListener(this);
        yx_tv_forum = view.findViewById(Utils.addRInfo("id", "yx_tv_forum"));//论坛
        yx_tv_forum.setOnClickListener(this);
        yx_tv_user_account = view.findViewById(Utils.addRInfo("id", "yx_tv_user_account"));//用户账号
        yx_tv_user_account.setOnClickListener(this);
        yx_tv_customer_service = view.findViewById(Utils.addRInfo("id", "yx_tv_customer_service"));//客服
        yx_tv_customer_service.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));//关闭按钮
        yx_iv_close_dia.setOnClickListener(this);

        yx_iv_red_dot = view.findViewById(Utils.addRInfo("id", "yx_iv_red_dot"));

        // Hidden until initRedPoint's response finds an unread notice; if the request fails the
        // dot stays hidden.
        yx_iv_red_dot.setVisibility(View.GONE);
        initRedPoint();

        yx_tv_user_account.setText(SDK.getInstance().getSDKUser().getUsername());

    }

    /**
     * Marks the announcement entry with a red dot when any notice in the "get_gg" type 1 list has
     * read == 0. Runs when the view is built and again when a notice has been read.
     */
    private void initRedPoint() {
        //公告红点的初始化
        SDKHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername()).build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onNext(NoticeBean noticeBean) {
                // Stops at the first entry with read == 0 and shows the dot; only when the loop
                // finishes, including for an empty list, is the dot hidden. Example: reads [1, 0,
                // 1] show the dot at the second entry.
                for (int i = 0; i < noticeBean.getData().size(); i++) {
                    int read = noticeBean.getData().get(i).getRead();
                    if (read == 0) {//有红点未读
                        yx_iv_red_dot.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                yx_iv_red_dot.setVisibility(View.GONE);
            }

            @Override
            protected void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but v is a single view, so at most one branch matches per
        // click.
        if (v == yx_tv_account) {//账号
            // The logout callback sets isLogOut before calling dismiss, because onDismiss reads it
            // to decide whether to bring the floating icon back.
            new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            }).show(getFragmentManager(), "UserCenterDialog");
        }
        if (yx_tv_gift_bag == v) {//礼包
            new GiftBagDialog().show(getFragmentManager(), "GiftBagDialog");
        }
        // The threshold check runs before this tap is counted, so the action fires on the tap
        // after cnt has reached 15. Without pay params it toasts the third-party user id; with
        // them it reports the params through LogReportUtils.
        if (yx_tv_user_account == v) {
            if (cnt >= 15) {
                if (ConnectSDK.getInstance().getPayParams() == null) {
                    ToastUtils.toastShow(mContext, "您的账号为："+SDK.getInstance().getSDKUser().getThirdUserID());
                } else {
                    LogReportUtils.getDefault().onPayReport(ConnectSDK.getInstance().getPayParams(), null, true);
                    ToastUtils.toastShow(mContext, "别点了，可以了");
                }
                cnt = 0;
            }

            // A tap for which isFastClick(1000) returns true extends the run, and any other tap
            // resets it, so the run must be unbroken. After the action fires and cnt is zeroed,
            // this same tap may still count as 1.
            if (IsFastClickUtils.isFastClick(1000)) {
                cnt++;
                Log.e("yx", "onclick to fast");
            } else {
                cnt = 0;
            }
        }
        if(v==yx_tv_announcement){//公告
            new NoticeDialog().show(getFragmentManager(), "NoticeDialog");
        }
        if (v == yx_iv_close_dia) {//关闭按钮
            dismiss();
        }
        if (v == yx_tv_official_website) {//官方网站
            ToastUtils.toastShow(getActivity(), "暂未开放，敬请期待");
        }
        if (v == yx_tv_customer_service) {//用户服务
            new ContactCustomerServicesDialog().show(getFragmentManager(), "ContactCustomerServicesDialog");
        }
        if (v == yx_tv_forum) {//论坛
            ToastUtils.toastShow(getActivity(), "暂未开放，敬请期待");
        }
    }

    /**
     * 打开网页
     */
    private void startWeb(String title, String url) {
        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The icon is set INVISIBLE, not removed, so it is not visible while this dialog is up.
        super.show(manager, tag);
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a logout the icon stays invisible; otherwise resumePop makes it visible again.
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-runs the notice request so the red dot reflects the current read state.
     */
    public void onEvent(RedPointShowEvent event) {
        initRedPoint();
    }

    public void onEvent(AccountUpgradeEvent event) {
        // isLogOut is still false on this path, so onDismiss restores the floating icon.
        dismiss();
    }


}
