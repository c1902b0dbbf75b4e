/*
 * Lists the gift codes the current user already holds and opens GetGiftCodeDialog with a row's
 * code when that row is tapped. Each view creation registers the fragment on the event bus, builds
 * a fresh adapter and requests the user's gifts; onDestroyView unregisters, so the registration
 * spans the life of the view. The request sends the session's name and id, the SDK user token, a
 * device parameter and a fixed source value. The reply is cut down to entries whose had field is 1
 * before it reaches the adapter, and a GiftDatas event on the bus runs the same request again.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.event.EventBus;

public class NumberCaseFrgment extends Fragment {
    /**
     * Set from the attaching activity; initData casts it back to Activity for the request builder.
     */
    private Context mContext;
    private View mConvertView;
    private ListView yx_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on each view creation and is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // The view inflated on the first call is reused; it is detached from any previous parent
        // because a view can have only one.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_number_case"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    /**
     * Rebuilds the adapter and the click listener on every view creation and fetches data last, so
     * the response always has an adapter to fill.
     */
    private void initView() {
        yx_lv_number_case = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_number_case"));
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "yx_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas giftDatas, int position, View itemView) {
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), giftDatas.getName());
                holder.setText(Utils.addRInfo("id", "yx_tv_end_time"), giftDatas.getE_date());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_content"), giftDatas.getContent());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_code"), giftDatas.getCode());
            }
        };
        yx_lv_number_case.setAdapter(commonAdapter);
        yx_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's GiftDatas comes from the adapter at the tapped position. Only its code
                // goes to the dialog, which is shown through this fragment's manager under a fixed
                // tag.
                GiftDatas datas = (GiftDatas) parent.getAdapter().getItem(position);
                GetGiftCodeDialog dialog = new GetGiftCodeDialog(datas.getCode());
                dialog.show(getFragmentManager(), "GetGiftCodeDialog");
            }
        });
        initData();
    }

    /**
     * Any GiftDatas event delivered while registered fetches the whole list again; the event's
     * content is not used.
     */
    public void onEventMainThread(GiftDatas datas) {
        initData();
    }

    /**
     * No progress dialog is shown. The fragment must still be attached, since the device parameter
     * is read from getActivity's base context and mContext is cast to Activity.
     */
    private void initData() {
        SDKHttpUtils.getInstance().postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", CommonUtils.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onNext(GiftFragmentJBean giftFragmentJBean) {
                        //只保留 had 为 1 的礼包
                        if (giftFragmentJBean.getData() != null && giftFragmentJBean.getData().size() > 0) {
                            // Walks from the end so removing index i does not shift entries still
                            // to be checked. Example: had values [1, 0, 1] give i=2 kept, i=1
                            // removed, i=0 kept, which leaves two gifts.
                            for (int i = giftFragmentJBean.getData().size() - 1; i >= 0; i--) {
                                if (giftFragmentJBean.getData().get(i).getHad() != 1) {
                                    giftFragmentJBean.getData().remove(i);
                                }
                            }
                            commonAdapter.setDatas(giftFragmentJBean.getData());
                        } else {
                            // A null or empty list leaves the adapter's previous rows in place.
                            Log.i("yx", "giftbag no data");
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Shows the server message as is, unless the fragment has left its activity.
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, keeping one registration for each created
        // view.
        EventBus.getDefault().unregister(this);
    }

}
