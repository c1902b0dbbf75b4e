/*
 * Builds the account-and-password login form from a named layout, wires its buttons and focus
 * listeners, and on creation asks the server's getuuid action for a list of accounts. That list,
 * mList, is shared by the prefill step, the drop-down history popup and its adapter. It stays null
 * until the response arrives, so the drop-down button does nothing before then. Pressing login
 * posts the typed name and password to the login action. Success stores the session in BaseInfo
 * and hands the credentials to LoginControl; failure closes the loading dialog and shows the
 * server message.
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

import java.util.List;

public class LoginByAccountView_qudao extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private LinearLayout mLayout;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;
    private TextView yx_login_forget_password;
    private Button mLogin;
    private CheckBox yx_cb_remember_psd;//记住密码
    private CheckBox yx_cb_auto_login;//自动登录
    /**
     * Accounts returned by getuuid; null until that response arrives, and cut to its first five
     * entries once a history row is drawn.
     */
    private List<LoginInfo> mList;
    /**
     * Drop-down of past accounts; set to null when a focus change closes it while showing, so the
     * next drop-down click builds a new one.
     */
    private PopupWindow pop;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    /**
     * The inflate call attaches the layout to this frame, so initView can find the child views
     * right away; initView must run after inflate.
     */
    public LoginByAccountView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = inflate(mActivity, Utils.addRInfo("layout", "yx_login_account_qudao"), this);
        initView();

    }

    public LoginByAccountView_qudao(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(mActivity, Utils.addRInfo("layout", "yx_login_account_qudao"), this);
        initView();
    }

    /**
     * Each id is looked up at runtime by type and name through Utils.addRInfo, so the layout must
     * contain every one of these names.
     */
    private void initView() {
        //账号框
        mET_Account = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
 //密码框
        mET_PassWord = (EditText) mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
        //记住密码
        yx_cb_remember_psd = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_remember_pad"));

        //自动登录
        yx_cb_auto_login = (CheckBox) mView.findViewById(Utils.addRInfo("id", "yx_cb_auto_login"));

        mLayout = (LinearLayout) mView.findViewById(Utils.addRInfo("id", "yx_linearlayout_account"));

        mLogin = (Button) mView.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));

        mIV_DeleteAccount = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(Utils.addRInfo("id", "yx_account_login_more"));
//        忘记密码
        yx_login_forget_password= (TextView) mView.findViewById(Utils.addRInfo("id", "yx_login_forget_password"));

        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        yx_login_forget_password.setOnClickListener(this);

        // Any focus change closes the history popup. The clear icon appears only when the field
        // gains focus while holding text, and hides whenever focus leaves.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });
        // Runs after every view is found, because its callback writes into both edit texts.
        initServerAccount();

    }

    /**
     * Fetches the account list. If both a saved account and a saved password exist they fill the
     * form; otherwise the first server entry does. When only one of the two is saved, the server
     * entry is used.
     */
    private void initServerAccount() {
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    protected void onNext(GetUuidBean bean) {
                        mList = bean.getData();
                        if (mList != null && !mList.isEmpty()) {
                            Log.w("yx",mList.get(0).getU());
                        }
                        if (!TextUtils.isEmpty(Utils.getStringKeyForValue(mActivity, "yx_account")) && !TextUtils.isEmpty(Utils.getStringKeyForValue(mActivity, "yx_password"))) {
                            mET_Account.setText(Utils.getStringKeyForValue(mActivity, "yx_account"));
                            mET_PassWord.setText(Utils.getStringKeyForValue(mActivity, "yx_password"));
                        } else {
                            if (mList != null && mList.size() > 0) {
                                Log.i("yx", mList.get(0).getU());
                                mET_Account.setText(mList.get(0).getU());
                                mET_PassWord.setText(mList.get(0).getP());
                            }
                        }


                    }
                });
    }

    /**
     * Only a popup that is showing is dismissed and dropped; a built but hidden popup is kept for
     * clickLoginMore to show again.
     */
    private void closePopWindow() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
                pop = null;
            }
        }

    }


    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            // A 32-character password is sent with type 2, and any other length with type 1. For
            // example, a 6-character entry sends type 1.
            int type = psd.length() == 32 ? 2 : 1;
            SDKHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type",type+ "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn gSessionObj) {
                            // The auto-login choice is saved under isautologin only after a
                            // successful login.
                            SPUtils.put(mActivity, "isautologin", yx_cb_auto_login.isChecked());
                            BaseInfo.gSessionObj = gSessionObj;
                            //传递参数
                            LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, yx_cb_remember_psd.isChecked(), BaseInfo.gChannelId);
                            LogReportUtils.getDefault().onLoginReport(gSessionObj);
                        }

                        @Override
                        protected void onError(int errorCode, String msg) {
                            // On failure the loading dialog is closed and the server's message is
                            // shown as a toast.
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), msg);
                        }
                    });
        } else if (v == mIV_DeleteAccount) {
            // Clearing the account also clears the password, since the two are filled as a pair.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (v == mIV_AccountMore) {
            clickLoginMore();
        } else if (v == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        }
        else if (v==yx_login_forget_password){

            new ForgetPsdDialog().show(mActivity.getFragmentManager(),"ForgetPsdDialog");
        }
    }

    /**
     * Toggles the history drop-down. It returns at once while the list is null or empty, for
     * example before getuuid has answered.
     */
    protected void clickLoginMore() {
        if (mList == null || mList.size() < 1)
            return;
        if (pop == null) {
            // The adapter and list view are built together once and then reused by every later
            // popup.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                if (mListView != null) {
                    mListView.setVerticalFadingEdgeEnabled(false);
                    mListView.setHorizontalFadingEdgeEnabled(false);
                }
                mListView.setFooterDividersEnabled(true); //设置首位列表项的分割线是否显示
                mListView.setHeaderDividersEnabled(true);
                // Empty header and footer views let the enabled dividers draw above the first row
                // and below the last.
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));
                mListView.setDivider(ContextCompat.getDrawable(getContext(), Utils.addRInfo("drawable", "yx_divider"))); //列表中的分割线
                mListView.setDividerHeight(DisplayUtil.dip2px(mActivity,0.5f)); //分割线高度
                mListView.setAdapter(mAdapter);
            }
            // The popup is as wide as the input row and three and a half rows tall. For example, a
            // row 100 px high gives a popup 350 px high.
            pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
            // Outside touches and a transparent background drawable together let a tap outside the
            // popup dismiss it.
            pop.setOutsideTouchable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            pop.setFocusable(true);
            pop.setBackgroundDrawable(colorDrawable);
            pop.showAsDropDown(mLayout);

        } else {
            // An existing popup is toggled: hidden if showing, otherwise shown again below the
            // input row.
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAsDropDown(mLayout);
            }
        }
    }

    /**
     * Draws at most five history rows from the shared mList, each row filling the form when
     * tapped.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // When the list is empty, a showing popup is closed so no empty drop-down stays on
            // screen.
            if (mList.size() == 0) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
            // For example, 8 saved accounts give 5 rows, and 3 give 3.
            return Math.min(mList.size(), 5);//最多显示5个账号，与getView中的切割一致
        }

        @Override
        public Object getItem(int position) {
            // No item object is provided; rows read mList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Name and password are read before any trimming and captured for the row's click
            // listeners.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        Utils.addRInfo("layout", "yx_login_history_popup_qudao"), null);
                holder = new Holder();

                holder.accountTextView = (TextView) convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));

                holder.image = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_iv_del_account"));
                // The per-row delete icon is hidden on every newly inflated row.
                holder.iv_del_account.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row and each of its child views take the row position as their id.
                convertView.setId(position);
                holder.setId(position);
                Log.i("yx", "name : " + name);
                // Trims the shared list to its first five entries, so later getCount calls and
                // prefills see at most five.
                if (mList.size() > 5) {
                    mList = mList.subList(0,5);//0-5为切割位置，左闭右开
                }
                holder.accountTextView.setText(mList.get(position).getU());
                // The check mark shows only on the row whose account matches the account field's
                // current text.
                if (name.equals(
                        mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }


                holder.accountTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row closes the popup, fills both fields and redraws the rows
                        // so the check mark follows the new account.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        mAdapter.notifyDataSetChanged();

                    }
                });

                holder.iv_del_account.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the account from the local file through LoginInfoUtils and
                        // clears the form when it was the current account; mList itself is not
                        // changed here.
                        LoginInfoUtils.delAccountFromFile(name);
                        String currentAccount = mET_Account.getText().toString().trim();
                        if (name.equals(currentAccount)) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the three child views of a recycled row so getView skips repeated lookups.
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
