/*
 * Shows the user's top-up records as a list, with a date label and a total amount, and reloads
 * them for a chosen date. initView builds an adapter that formats each record row, then loads the
 * first page with an empty date. onEvent receives an EventDoubleInt and reloads with its year and
 * getMoon() joined by "-". The fragment registers with EventBus in onAttach and unregisters in
 * onDestroy. The filter icon opens SelectPayRecordDialog.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.PayRecordBean;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.EventDoubleInt;
import com.yx.mobile.eventbus.event.EventBus;

public class PayRecordFrgment extends BaseDialogFragment {

    private RelativeLayout yx_rl_payrecord;

    private TextView yx_tv_top_title;

    private TextView yx_pay_record_money;

    protected CommonAdapter commonAdapter;
    private ImageView yx_img_select;
    private TextView yx_pay_record_date;
    private ImageView yx_iv_close_dia;
    private ListView yx_lv_pay_record;
    @Override
    public void onAttach(Activity activity) {
        // Registered in onAttach and removed in onDestroy, so the fragment stays subscribed for
        // its whole life, even while it has no view.
        EventBus.getDefault().register(PayRecordFrgment.this);
        super.onAttach(activity);
    }

    /**
     * A null or empty tempdate is sent as an empty date, as on the first load; a picked date is
     * sent as given.
     */
    private void initData(String tempdate) {
        LoadingDialog.showDialogForLoading(mContext, "正在查询...", false);
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("get_yb_list")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername())
                .addParams("date", TextUtils.isEmpty(tempdate) ? "" : tempdate)
                .build()
                .execute(new Callback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onError(int code, String message) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(PayRecordBean result) {
                        Log.i("yx", "date : " + result.getDate());
                        Log.i("yx", "money : " + result.getAllmoney());
                        // The date and total labels change only when the response carries a date;
                        // the list is replaced either way.
                        if (!TextUtils.isEmpty(result.getDate())) {
                            yx_pay_record_date.setText(result.getDate());
                            // The total follows the ￥ sign directly, so an allmoney of 30 reads
                            // 累计充值￥30.
                            yx_pay_record_money.setText("累计充值￥" + result.getAllmoney());
                        }
                        commonAdapter.setDatas(result.getData());
                    }


                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 充值记录
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        yx_pay_record_date = (TextView) view.findViewById(Utils.addRInfo("id", "yx_pay_record_date"));
        yx_rl_payrecord = (RelativeLayout) view.findViewById(Utils.addRInfo("id", "yx_rl_payrecord"));
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_pay_record_money = (TextView) view.findViewById(Utils.addRInfo("id", "yx_pay_record_money"));
        yx_pay_record_money.setTextColor(getResources().getColor(Utils.addRInfo("color", "yx_main_text_hint")));
        yx_lv_pay_record = (ListView) view.findViewById(Utils.addRInfo("id", "yx_lv_pay_record"));
        yx_img_select = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_img_select"));

        yx_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPayRecordDialog dialog = new SelectPayRecordDialog();
                dialog.show(getFragmentManager(), "SelectPayRecordDialog");
            }
        });

        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each row shows the product name, the date in the hint color, and the amount, all looked
        // up by resource name through Utils.addRInfo.
        commonAdapter = new CommonAdapter<PayRecordBean.DataBean>(mContext, Utils.addRInfo("layout", "yx_item_pay_record")) {
            @Override
            public void convert(ViewHolder holder, PayRecordBean.DataBean dataBean, int position, View view) {
                holder.setText(Utils.addRInfo("id", "yx_pay_record_title"), dataBean.getProductName());
                holder.setText(Utils.addRInfo("id", "yx_pay_record_time"), dataBean.getDate());
                holder.setTextColorRes(Utils.addRInfo("id", "yx_pay_record_time"), Utils.addRInfo("color", "yx_main_text_hint"));
                // A fixed ".00" is appended to the amount, so money 30 shows as ￥30.00.
                holder.setText(Utils.addRInfo("id", "yx_tv_pay_record_money"), "￥" + dataBean.getMoney() + ".00");
            }
        };
        yx_lv_pay_record.setAdapter(commonAdapter);

        initData(""); // 开始为空
    }

    /**
     * Joins the event's year and getMoon() with "-" and reloads. The two values are concatenated
     * as they are, with no padding, so single digits stay single.
     */
    public void onEvent(EventDoubleInt event){
        initData(event.getYear() + "-" + event.getMoon());
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_pay_record";
    }
}
