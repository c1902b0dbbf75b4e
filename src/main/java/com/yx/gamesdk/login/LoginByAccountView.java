/*
 * Builds an account-and-password login panel. It fills its fields from saved login history, offers
 * that history in a drop-down, and posts the login request. On construction it first moves
 * accounts stored under the "yx_info" preference into the LoginInfoUtils file. Channels "1" and
 * "3" then read history from that file, while other channels fetch it with a "getuuid" request.
 * mList holds the shown history and is read directly by the inner adapter, so reloading it changes
 * the drop-down. The popup is built lazily, toggled by the more icon, and closed whenever either
 * field changes focus.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.ForgetPsdDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetUuidBean;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

	private View mView;
	private Activity mActivity;
	private EditText mET_Account;
	private EditText mET_PassWord;
	private Button mLogin;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_DeletePassWord;
	private LinearLayout mLayout;
	/**
	 * Last non-empty "getuuid" response; its data list is reversed in place and also becomes
	 * mList.
	 */
	private GetUuidBean getUuidBean;
	/**
	 * Used only while migrating old preference data in getOldVersionAccount.
	 */
	private List<LoginInfo> mLoginInfoList;
	private ImageView mIV_AccountMore;
	private ListView mListView;
	private LoginHistoryAdapter mAdapter;
	/**
	 * Null until the more icon is first clicked with history present; closePopWindow resets it to
	 * null, so the next click builds a new one.
	 */
	private PopupWindow pop;
	private CheckBox yx_cb_remember_psd;
	private CheckBox yx_cb_auto_login;
	private TextView yx_login_forget_password;
	/**
	 * History shown in the drop-down and used to fill the fields; null until history is loaded.
	 */
	private List<LoginInfo> mList;

	public LoginByAccountView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_login_account"), LoginByAccountView.this);
		initView();
	}

	public LoginByAccountView(final Activity context) {
		super(context);
		this.mActivity = context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_login_account"), LoginByAccountView.this);
		initView();

	}

	private void initView() {
		// Migration runs before history is read, so accounts moved into the file appear in the
		// same load.
		getOldVersionAccount();
		initFindId();
		if (isOfficeWeb()) {
			LoginInfo info = initsetAccount();
			// The fields are filled only when the loaded history list is non-empty.
			if (mList != null && mList.size() != 0) {
				mET_Account.setText(info.getU());
				mET_PassWord.setText(info.getP());
			}
		} else {
			initServerAccount();
		}

		initListern();
	}

	/**
	 * Asynchronous: the fields are filled only when the response arrives, and an empty or missing
	 * list only logs.
	 */
	private void initServerAccount() {

		SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

			@Override
			protected void onNext(GetUuidBean bean) {
				if (bean.getData() != null && bean.getData().size() > 0) {
					getUuidBean = bean;
					// Reversed before the last login info is picked and before it is stored as
					// mList, so the drop-down shows the reversed order.
					Collections.reverse(getUuidBean.getData());
					LoginInfo newLoginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getData());
					mList = bean.getData();
					if (mList != null && mList.size() != 0) {
						mET_Account.setText(newLoginInfo.getU());
						mET_PassWord.setText(newLoginInfo.getP());
					}
				} else {
					Log.i("yx", "getuuid data size no data");
				}

			}
		});

	}

	private void initFindId() {
		mET_Account = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
		yx_cb_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_remember_pad"));
		yx_cb_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_auto_login"));
		// Restores the saved auto-login choice from "isautologin"; the remember-password box is
		// not restored here.
		yx_cb_auto_login.setChecked((boolean) SPUtils.get(mActivity, "isautologin", false));

		mLayout = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "yx_linearlayout_account"));
		mLogin = (Button) mView.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_account_login_more"));
		yx_login_forget_password = (TextView) mView.findViewById(Utils.addRInfo("id", "yx_login_forget_password"));
	}

	private void initListern() {
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		yx_login_forget_password.setOnClickListener(this);
		// 监听账号的焦点问题
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Any focus change closes the drop-down; the clear icon appears only when the
				// field gains focus while holding text, and it hides whenever focus is lost.
				String account = mET_Account.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (account != null && !account.equals("")) {
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}

			}
		});
		// 密码焦点问题
		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pass = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (pass != null && !pass.equals("")) {

						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}

			}
		});

	}

	/**
	 * Reloads mList from the file as a side effect, which is why the adapter's click handlers call
	 * it after editing the file.
	 */
	private LoginInfo initsetAccount() {

		LoginInfo histroyAccount = getHistroyAccount();
		Log.i("yx", "ret : " + histroyAccount);
		return histroyAccount;
	}

	/**
	 * Only a popup that is showing is dismissed and dropped; one that exists but is hidden is
	 * kept.
	 */
	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * Each old entry is written to the login file with its user and password, then "yx_info" is
	 * set to null, after which the copy is skipped while it reads as empty.
	 */
	private void getOldVersionAccount() {
		mLoginInfoList = new ArrayList<LoginInfo>();
		String oldVersionInfo = Utils.getStringKeyForValue(mActivity, "yx_info");
		Log.i("yx", "getOldVersionAccount");
		if (!TextUtils.isEmpty(oldVersionInfo)) {
			mLoginInfoList = Utils.getLoginInfo(mActivity, oldVersionInfo);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					Log.i("yx", mLoginInfoList.get(i).getU());
					LoginInfoUtils.addLoginInfoToFile(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
				}
			}
			Utils.setSharePreferences(mActivity, "yx_info", null);
		}
	}

	private LoginInfo getHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFromFile();
		// The file's list is reversed before use, matching the order used for server data.
		Collections.reverse(mList);
		return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
	}

	@Override
	public void onClick(View v) {
		if (v == mLogin) {
			LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			final String uname = mET_Account.getText().toString();
			final String psd = mET_PassWord.getText().toString();
			int type = 0;
			// A password of exactly 32 characters is sent with type 2 and any other length with
			// type 1; e.g. an 8-character typed password gives type 1.
			if (psd.length() == 32) {
				type = 2;
			} else {
				type = 1;
			}

			SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname).addParams("pwd", psd)
					.addParams("type", type + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

				@Override
				protected void onNext(LoginReturn gSessionObj) {

					// On success the session is stored globally, both checkbox states are saved,
					// and the float view service is started with the remember flag.
					BaseInfo.gSessionObj = gSessionObj;
					SPUtils.put(mActivity, "isautologin", yx_cb_auto_login.isChecked());
					SPUtils.put(mActivity, "savepsd", yx_cb_remember_psd.isChecked());
					LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, yx_cb_remember_psd.isChecked(), "1");
					LogReportUtils.getDefault().onLoginReport(gSessionObj);
				}

				@Override
				protected void onError(int code, String msg) {

					// On failure the loading dialog is closed and the server's message is shown.
					LoadingDialog.cancelDialogForLoading();
					ToastUtils.toastShow(getContext(), msg);
				}
			});

		} else if (v == mIV_DeleteAccount) {// 删除用户名以及显示删除按钮
			// Clearing the account also clears the password, since the two are filled as a pair
			// from history.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);

		} else if (v == mIV_AccountMore) { // 用户下拉相应操作
			clickLoginMore();

		} else if (v == mIV_DeletePassWord) {// 删除密码以及显示删除按钮
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);

		} else if (v == yx_login_forget_password) {
			new ForgetPsdDialog().show(mActivity.getFragmentManager(), "ForgetPsdDialog");
		}

	}

	/**
	 * 点击账号弹出PopupWindow
	 * 
	 * */
	protected void clickLoginMore() {
		if (mList == null || mList.size() < 1) { // 没有历史账号就不弹窗
			return;
		}
		if (pop == null) {
			// The adapter and its list view, with empty header and footer views for the outer
			// dividers, are created once and reused by later popups.
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);// 创建ListView
				mListView.setFooterDividersEnabled(true);
				mListView.setHeaderDividersEnabled(true);
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setAdapter(mAdapter);
			}
			Log.i("yx", "pop == null");
			// Sized from the account row; e.g. a 400x80 row gives a 400x280 popup, since 80 * 3.5
			// = 280.
			pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);// 透明背景
			pop.setFocusable(true);
			pop.setBackgroundDrawable(cd);
			pop.showAsDropDown(mLayout);
		} else if (pop.isShowing()) {
			Log.i("yx", "isShow");
			pop.dismiss();
		} else {
			Log.i("yx", "!isShow");
			pop.showAsDropDown(mLayout);
		}

	}

	/**
	 * True only for channel id "1" or "3"; these channels keep history in the local file and let
	 * entries be deleted from it.
	 */
	private boolean isOfficeWeb() {
		return (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3"));
	}

	/**
	 * Reads mList directly, so each getCount and getView reflects whatever list the outer view
	 * holds at that moment.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// When the list becomes empty, a visible popup is dismissed but pop stays non-null;
			// clickLoginMore then returns early because mList is empty.
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Name and password are captured per row, so the click handlers below act on this row
			// even after mList is replaced.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder = null;
			// Rows are recycled: a new row is inflated and its views are cached in a Holder tag,
			// while a reused row takes the cached Holder.
			if (convertView == null) {
				convertView = mInflater.inflate(Utils.addRInfo("layout", "yx_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));
				holder.image = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
				holder.iv_del_account = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_iv_del_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				convertView.setId(position);
				holder.setId(position);

				Log.i("yx", "name : " + name);
				holder.accountTextView.setText(mList.get(position).getU());
				// The check mark shows only on the row whose name equals the account field's
				// current text.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}

				holder.accountTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						// For the local-file channels the chosen account is deleted and added back
						// to the file, then mList is reloaded; notifyDataSetChanged redraws the
						// new list and check mark.
						if (isOfficeWeb()) {
							LoginInfoUtils.delAccountFromFile(name);
							LoginInfoUtils.addLoginInfoToFile(getContext(), name, password, true);
							initsetAccount();
						}
						mAdapter.notifyDataSetChanged();
					}
				});

				// The delete icon is visible only for the local-file channels; its handler checks
				// the channel again.
				if (!isOfficeWeb()) {
					holder.iv_del_account.setVisibility(View.GONE);
				} else {
					holder.iv_del_account.setVisibility(View.VISIBLE);
				}

				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isOfficeWeb()) {
							LoginInfoUtils.delAccountFromFile(name);
							initsetAccount();
						}
						// If the removed account is the one in the account field, both fields are
						// cleared; trim() lets surrounding spaces in the field still match.
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						// Redraws the rows; if the list is now empty, getCount dismisses the
						// popup.
						notifyDataSetChanged();
					}
				});

			}

			return convertView;
		}

		/**
		 * Caches one row's views; setId gives all three views the row position as their id.
		 */
		class Holder {

			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;

			void setId(int id) {

				accountTextView.setId(id);
				image.setId(id);
				iv_del_account.setId(id);
			}

		}
	}
}
