/*
 * Lists the gifts the signed-in user can claim and lets them claim one. onCreateView inflates or
 * reuses a cached root view and calls initView, which binds each GiftDatas row to the item layout
 * and loads the list through initData. Tapping a row opens GiftContentDialog for that gift.
 * Tapping a row's button calls getGiftCode, which on success reloads the list quietly, posts the
 * claimed GiftDatas on the EventBus and shows the returned code in GetGiftCodeDialog. Both
 * requests read BaseInfo.gSessionObj and the SDK user token, so a logged-in session must exist
 * before this fragment is shown.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftCodeJBean;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.event.EventBus;

public class GiftBagFragment extends Fragment {
	/**
	 * Inflated once and kept across onCreateView calls, so a recreated view hierarchy reuses the
	 * same root.
	 */
	private View mConvertView;
	private Context mContext;
	private ListView yx_lv_gift_bag;
	private CommonAdapter<GiftDatas> commonAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mConvertView == null) {
			mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_gift_bag"), null);
		}
		// A cached view may still sit in the parent it was given last time, and a View can have
		// only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		if (parent != null) {
			parent.removeView(mConvertView);
		}
		// initView runs on every onCreateView, so each call builds a new adapter and fetches the
		// list again.
		initView();
		return mConvertView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach comes before onCreateView, so mContext is set when initView and initData use
		// it; initData casts it back to Activity.
		mContext = activity;
	}

	private void initView() {
		yx_lv_gift_bag = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_gift_bag"));
		if(yx_lv_gift_bag != null) {
			yx_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
			yx_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
		}
		commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "yx_item_gift_bag")) {
			@Override
			public void convert(final ViewHolder holder, final GiftDatas giftDatas, int position, View view) {
				holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), giftDatas.getName());
				holder.setText(Utils.addRInfo("id", "yx_main_text_content"), giftDatas.getContent());
				holder.setText(Utils.addRInfo("id", "yx_tv_gift_surplus"), "剩余量:" + giftDatas.getNum());
				holder.setText(Utils.addRInfo("id", "yx_tv_gift_deadline"), "截止日期:" + giftDatas.getE_date());
				holder.setImageUrl(Utils.addRInfo("id", "yx_gift_gameicon"), giftDatas.getImg());
				// The button has three states, checked in order: had == 1 shows it as claimed and
				// disables it. Otherwise, a remaining count equal to the string "0" shows it as
				// sold out and disables it. Anything else enables the claim button. For example,
				// had 1 with num "5" is still disabled.
				if (giftDatas.getHad() == 1) {
					holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "已领取");
					holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), false);
				} else if(giftDatas.getNum().equals("0")){
                    holder.setText(Utils.addRInfo("id","yx_btn_getgift"), "已领完");
                    holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), false);
				}else {
					holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "领取");
					holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), true);
				}

				// The listener is set again on each bind, so a recycled row always claims the gift
				// it currently shows.
				holder.setOnClickListener(Utils.addRInfo("id", "yx_btn_getgift"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getGiftCode(giftDatas);
					}
				});

			}
		};
		yx_lv_gift_bag.setAdapter(commonAdapter);
		yx_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
				new GiftContentDialog(giftDatas).show(getFragmentManager(), "GiftContentDialog");
			}
		});
		initData(true);
	}

	private void getGiftCode(final GiftDatas giftDatas) {
		SDKHttpUtils.getInstance().postDATAS_URL()
				.addDo("get_gamecode")
				.addParams("username", BaseInfo.gSessionObj.getUname())
				.isShowprogressDia(true, getActivity())
				.addParams("phpsessid",SDK.getInstance().getSDKUser().getToken())
				.addParams("from", "u8")
				.addParams("hd", giftDatas.getHd())
				.addParams("device_id", CommonUtils.getDeviceParams(getActivity().getBaseContext()))
				.addParams("userid",BaseInfo.gSessionObj.getUid())
				.build()
				.execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(getActivity(), msg);
					}

					@Override
					protected void onNext(GiftCodeJBean response) {
						// Reloads without a progress dialog so the row picks up its new remaining
						// count and claimed flag.
						initData(false);
						Log.i("giftDatas",response.getCode());
                        EventBus.getDefault().post(giftDatas);

						new GetGiftCodeDialog(response.getCode()).show(getFragmentManager(),"GetGiftCodeDialog");
					}
				});
	}

	/**
	 * showprogress is true for the first load from initView and false for the refresh after a
	 * successful claim.
	 */
	private void initData(boolean showprogress) {
		SDKHttpUtils.getInstance().postDATAS_URL()
				.addDo("gamecode")
				.addParams("uname", BaseInfo.gSessionObj.getUname())
				.isShowprogressDia(showprogress, (Activity) mContext)
				.addParams("phpsessid",SDK.getInstance().getSDKUser().getToken())
				.addParams("from", "u8")
				.addParams("device_id", CommonUtils.getDeviceParams(getActivity().getBaseContext()))
				.addParams("userid",BaseInfo.gSessionObj.getUid())
				.build()
				.execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(getActivity(), msg);
					}

					@Override
					protected void onNext(GiftFragmentJBean response) {

						commonAdapter.setDatas(response.getData());
					}
				});
	}

}
