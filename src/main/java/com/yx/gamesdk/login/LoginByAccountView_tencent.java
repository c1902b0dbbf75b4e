/*
 * Account-and-password login panel: it fills the two input fields from a saved account history,
 * offers that history in a drop-down list, and posts a "login" request whose success hands the
 * session to LoginControl. Construction runs initView, which first migrates accounts from the
 * legacy "yx_info" preference into the history file and then binds the views. It then either reads
 * the local history (channel ids "1" or "3") or also asks the server via "getuuid"; both paths
 * assign mList, which the popup adapter reads directly. The popup is built on demand, and focus
 * changes close it and set it back to null.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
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
import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetUuidBean;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.DisplayUtil;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView_tencent extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	private View mView;
	private EditText mET_Account;
	private EditText mET_PassWord;
	private Button mLogin;
	private LinearLayout mLayout;
	/**
	 * Set only by the dialog constructor; the register link calls showRegisterQuickView on it.
	 */
	private LoginDialog_tencent mLoginDialog;
	private PopupWindow pop;
	private ListView mListView;
	private LoginHistoryAdapter mAdapter;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_DeletePassWord;
	private ImageView mIV_AccountMore;
	private TextView yx_login_forget_password;
	private TextView yx_login_regaccount;
	private CheckBox yx_cb_auto_login;
	private CheckBox yx_cb_remember_psd;

	/**
	 * Holds only the accounts parsed from the legacy preference during migration.
	 */
	private List<LoginInfo> mLoginInfoList;
	/**
	 * Account history shown in the drop-down; it is replaced wholesale by initsetAccount or the
	 * server reply, so the adapter must be notified after either.
	 */
	private List<LoginInfo> mList;
	private GetUuidBean getUuidBean;

	public LoginByAccountView_tencent(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		mActivity = activity;
		mView = inflate(mActivity, Utils.addRInfo("layout", "yx_login_account_tencent"), this);
		initView();
	}

	public LoginByAccountView_tencent(Activity activity, LoginDialog_tencent loginDialog) {
		super(activity);
		mLoginDialog = loginDialog;
		mActivity = activity;
		mView = inflate(mActivity, Utils.addRInfo("layout", "yx_login_account_tencent"), this);
		initView();
	}

	/**
	 * initFindId must run before any setText call, and migration runs first so migrated accounts
	 * are already in the file when the history is read.
	 */
	private void initView() {
		getOldVersionAccount();
		initFindId();
		if (isOfficeWeb()) {
			LoginInfo info = initsetAccount();
			if (mList != null && mList.size() != 0) {
				mET_Account.setText(info.getU());
				mET_PassWord.setText(info.getP());
			}
		} else {
			initServerAccount();
		}
		initListern();

		// This runs for every channel, so the local history fills the fields at once; for other
		// channels a later "getuuid" reply overwrites mList and the fields.
		LoginInfo info = initsetAccount();
		if (mList != null && mList.size() != 0) {

			mET_Account.setText(info.getU());
			mET_PassWord.setText(info.getP());
		}

	}

	/**
	 * An empty or null server list returns early and leaves the fields as the local history set
	 * them.
	 */
	private void initServerAccount() {
		SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					@Override
					protected void onNext(GetUuidBean bean) {
						getUuidBean = bean;
						mList = bean.getData();
						if (mList == null || mList.size() == 0) {
							return;
						}
						// mList references the same list object, so this in-place reversal also
						// reorders the drop-down entries.
						Collections.reverse(getUuidBean.getData());
						LoginInfo info = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getData());
						mET_Account.setText(info.getU());
						mET_PassWord.setText(info.getP());
					}

				});
	}

	private void initFindId() {
		mET_Account = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
		yx_cb_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_remember_pad"));
		yx_cb_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_auto_login"));
		// Restores the auto-login choice saved after the last successful login, defaulting to
		// unchecked.
		yx_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
		mLayout = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "yx_linearlayout_account"));
		mLogin = (Button) mView.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_account_login_more"));
		yx_login_forget_password = (TextView) mView.findViewById(Utils.addRInfo("id", "yx_login_forget_password"));
		yx_login_regaccount = (TextView) mView.findViewById(Utils.addRInfo("id", "yx_login_regaccount"));
	}

	private void initListern() {
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);

		yx_login_regaccount.setOnClickListener(this);
		yx_login_forget_password.setOnClickListener(this);

		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change closes the history popup; the clear icon appears only when the
				// field gains focus while non-empty, and hides on focus loss.
				String account = mET_Account.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (account != null && !account.equals("")) {
						mIV_DeleteAccount.setVisibility(VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(GONE);
				}
			}
		});

		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String psd = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (psd != null && !psd.equals("")) {
						mIV_DeletePassWord.setVisibility(VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(GONE);
				}
			}
		});

	}

	/**
	 * Reloads mList from the history file as a side effect, which is why callers invoke it after
	 * editing the file even when they ignore the result.
	 */
	private LoginInfo initsetAccount() {
		LoginInfo info = getNativeHistroyAccount();
		Log.i("yx", "native ret : " + info);
		return info;
	}

	/**
	 * Nulling pop makes the next clickLoginMore build a fresh PopupWindow, sized to the layout's
	 * current width and height.
	 */
	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * An absent or empty "yx_info" value skips migration; otherwise each parsed account is copied
	 * into the history file and the key is cleared, so this runs only once per install.
	 */
	private void getOldVersionAccount() {
		mLoginInfoList = new ArrayList<>();
		String oldVersionInfo = Utils.getStringKeyForValue(mActivity, "yx_info");
		if (!TextUtils.isEmpty(oldVersionInfo)) {
			mLoginInfoList = Utils.getLoginInfo(mActivity, oldVersionInfo);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					Log.i("yx", mLoginInfoList.get(i).getU());
					LoginInfoUtils.addLoginInfoToFile(mActivity, mLoginInfoList.get(i).getU(),
							mLoginInfoList.get(i).getP(), true);
				}
			}
			Utils.setSharePreferences(mActivity, "yx_info", null);
		}
	}

	/**
	 * The file order is reversed before getLastLoginInfo picks the entry to prefill.
	 */
	private LoginInfo getNativeHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFromFile();
		Collections.reverse(mList);
		return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
	}

	@Override
	public void onClick(View v) {
		if (v == mLogin) {
			LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			final String username = mET_Account.getText().toString();
			final String password = mET_PassWord.getText().toString();
			// a 32-character password is treated as an already hashed one
			int type = 1;
			if (password.length() == 32) {
				type = 2;
			}
			SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", username)
					.addParams("pwd", password).addParams("type", type + "").build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						protected void onNext(LoginReturn loginReturn) {

							// Checkbox choices are persisted only after a successful login;
							// initFindId reads the auto-login value on the next construction.
							BaseInfo.gSessionObj = loginReturn;
							SPUtils.put(mActivity, "isautologin", yx_cb_auto_login.isChecked());
							SPUtils.put(mActivity, "savepsd", yx_cb_remember_psd.isChecked());
							LoginControl.getInstance().startFloatViewService(mActivity, username, password,
									yx_cb_remember_psd.isChecked(), "1");
							LogReportUtils.getDefault().onLoginReport(loginReturn);
						}

						@Override
						protected void onError(int code, String message) {
							LoadingDialog.cancelDialogForLoading();
							ToastUtils.toastShow(getContext(), message);
						}

						@Override
						public void onErrorData(int code, String des, String reason, String data) {
							// Adds nothing to the base handling.
							super.onErrorData(code, des, reason, data);
						}

					});

		} else if (v == mIV_DeleteAccount) {
			// Clearing the account also clears its password, since the two are filled together
			// from history.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(GONE);
		} else if (v == mIV_AccountMore) {
			clickLoginMore();
		} else if (v == mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(GONE);
		} else if (v == yx_login_forget_password) {
			ForgetPsdDialog fdDialog = new ForgetPsdDialog();
			fdDialog.show(mActivity.getFragmentManager(), "ForgetPsdDialog");
		} else if (v == yx_login_regaccount) {
			mLoginDialog.showRegisterQuickView();
		}
	}

	/**
	 * Does nothing without history. The first call builds the adapter and ListView once; later
	 * calls toggle the existing popup. The popup matches the row's width and is 3.5 rows tall,
	 * e.g. a 48px row gives a 168px popup.
	 */
	protected void clickLoginMore() {
		if (mList == null || mList.size() < 1) {
			return;
		}
		if (pop == null) {
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setHeaderDividersEnabled(true);
				// Empty header and footer views, with header and footer dividers enabled, make
				// dividers draw above the first and below the last entry.
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setDivider(
						ContextCompat.getDrawable(getContext(), Utils.addRInfo("drawable", "yx_divider")));
				mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
				mListView.setAdapter(mAdapter);

			}

			pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			// A non-null background is needed for outside touches to dismiss a PopupWindow on
			// older Android versions.
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(dw);
			pop.showAsDropDown(mLayout);

		} else {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(mLayout);
			}
		}
	}

	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Dismisses the popup once the list becomes empty, e.g. after the last entry is
			// deleted through a row's delete icon.
			if (mList.size() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mList directly in getView, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(Utils.addRInfo("layout", "yx_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));
				holder.image = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
				holder.iv_del_account = (ImageView) convertView
						.findViewById(Utils.addRInfo("id", "yx_iv_del_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				convertView.setId(position);

				holder.setId(position);
				Log.i("yx", "name : " + name);
				holder.accountTextView.setText(mList.get(position).getU());
				// The check mark marks the row whose account equals the current account field
				// text.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(VISIBLE);
				} else {
					holder.image.setVisibility(GONE);
				}

				holder.accountTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);

						// For local-history channels the chosen entry is deleted and re-added so
						// it becomes the most recent, and initsetAccount reloads mList in that new
						// order; other channels only fill the fields.
						if (isOfficeWeb()) {
							LoginInfoUtils.delAccountFromFile(name);
							LoginInfoUtils.addLoginInfoToFile(getContext(), name, password, true);
							initsetAccount();
						}

						mAdapter.notifyDataSetChanged();
					}
				});

				// Deletion is offered only for channels whose history lives in the local file.
				if (!isOfficeWeb()) {
					holder.iv_del_account.setVisibility(GONE);
				} else {
					holder.iv_del_account.setVisibility(VISIBLE);
				}

				holder.iv_del_account.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isOfficeWeb()) {
							LoginInfoUtils.delAccountFromFile(name);
							initsetAccount();
						}

						// The field text is trimmed before comparing, so an entry typed with
						// surrounding spaces still counts as the current account.
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						LoginHistoryAdapter.this.notifyDataSetChanged();

					}

				});

			}
			return convertView;
		}

		class Holder {
			TextView accountTextView;
			ImageView image, iv_del_account;

			void setId(int id) {
				accountTextView.setId(id);
				image.setId(id);
				iv_del_account.setId(id);
			}
		}
	}

	/**
	 * Requires BaseInfo.gChannelId to be non-null; the result chooses local file history over the
	 * server list.
	 */
	private boolean isOfficeWeb() {
		return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3");
	}

}
