/*
 * Feeds a popup list of saved logins, one row per LoginInfo showing its account name. Rows reuse
 * views through the Holder tag, and a row whose name equals the current text of the account field
 * shows a selected icon. Tapping a row dismisses the popup, copies that login's account and
 * password into the two TextViews passed in, and redraws the list so the icon follows the new
 * selection.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.utils.Utils;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

	private List<LoginInfo> mLoginInfoList;
	protected PopupWindow mPop;

	private TextView mAccount;
	private TextView mPassword;
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean mIsShow;
	/**
	 * Password of the row picked last.
	 */
	private String mCurrPassword;

	public AccountAdapter(Context context, List<LoginInfo> list,
			TextView account, TextView password, PopupWindow pop, boolean isShow) {
		mContext = context;
		mAccount = account;
		mPassword = password;
		mPop = pop;
		mIsShow = isShow;
		mLoginInfoList = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null; rows index into it by position.
		return mLoginInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, matching the view ids set in getView.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String name = mLoginInfoList.get(position).getU();
		final String password = mLoginInfoList.get(position).getP();
		Holder holder;
		// Inflates and caches the two child views only for a new row; a recycled row reads its
		// Holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(Utils.addRInfo("layout", "yx_login_history_popup"), null);
			holder = new Holder();
			holder.accountText = (TextView) convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));
			holder.selectedIcon = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			convertView.setId(position);
			holder.setId(position);
			holder.accountText.setText(name);
			// Selection is by name: with "alice" in the account field, only rows whose getU() is
			// "alice" show the icon.
			if (name.equals(mAccount.getText().toString())) {
				holder.selectedIcon.setVisibility(View.VISIBLE);

			} else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
			holder.accountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
					mAccount.setText(name);
					mPassword.setText(password);
					mCurrPassword = password;
					mIsShow = false;
					// Rebinds every visible row so the icon moves to the name just written into
					// mAccount.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	class Holder {
		TextView accountText;
		ImageView selectedIcon;

		/**
		 * Gives both child views the row position as their id, e.g. row 2 gives id 2 to its text
		 * and its icon.
		 */
		void setId(int id) {
			accountText.setId(id);
			selectedIcon.setId(id);
		}
	}
}
