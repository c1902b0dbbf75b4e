/*
 * Shows a notice dialog with two tabs over one frame. A radio group switches between a child
 * fragment that renders the newest notice's page in a WebView and a child fragment that lists all
 * notices, coloured by read state. onCreate adds both children, or finds them again by tag after a
 * restore, and then requests the notice list. The response fills the WebView and the list adapter,
 * which the children create and store in this dialog's fields. Tapping a list row opens the notice
 * in CommonWebActivity, reports it as read, posts a red-point event and fetches the list again;
 * the close icon dismisses the dialog.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.RedPointShowEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * Listens to its own radio group and close icon. The two inner fragments are non-static, so they
 * read and write this dialog's WebView, adapter and URL fields directly.
 */
public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;
    /**
     * Assigned by NewMessageFragment when its view is built; a successful notice response loads
     * the first notice's URL into it.
     */
    private WebView yx_wv_notice;
    private RadioButton yx_rb_new_notice;
    private RadioButton yx_rb_select_history;
    private RadioGroup yx_rg_notice;
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    /**
     * Tracks the fragment last made visible by the radio group.
     */
    private Fragment currentFragment;
    /**
     * Created by NoticeListFragment each time its view is built, then used by the notice response,
     * the read report and onResume.
     */
    private CommonAdapter commonAdapter;
    /**
     * URL of the first notice in the last non-empty response; the WebView client keeps links
     * containing it inside the WebView.
     */
    private String noticeUrl;

    /**
     * The checked-change listener is attached before the first tab is checked, so checking it can
     * run onCheckedChanged, which hides the list fragment and shows the newest notice; onCreate
     * has already added both fragments by then.
     */
    @Override
    public void initView(View view) {
        yx_rg_notice = (RadioGroup) view.findViewById(Utils.addRInfo("id", "yx_rg_notice"));
        yx_rb_new_notice = (RadioButton) view.findViewById(Utils.addRInfo("id", "yx_rb_new_notice"));
        yx_rb_select_history = (RadioButton) view.findViewById(Utils.addRInfo("id", "yx_rb_select_history"));
        yx_rg_notice.setOnCheckedChangeListener(this);
        yx_rb_new_notice.setChecked(true);
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate, which restores the child fragments that initFragment looks
        // up; both come before the base dialog builds its view.
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    /**
     * The child fragments are tagged so a restored dialog can look them up instead of adding
     * second copies into the same frame. Both go into yx_fl_notice, and only hide and show decide
     * which one is visible.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // On restore the child manager already holds both fragments, so the transaction below
        // commits with nothing in it.
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();
            fragmentTransaction.add(Utils.addRInfo("id", "yx_fl_notice"), newMessageFragment, "newMessageFragment");
            fragmentTransaction.add(Utils.addRInfo("id", "yx_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        // commit only schedules the transaction, so the children's views, and with them the
        // WebView and adapter fields, are created some time after this returns.
        fragmentTransaction.commit();
        // NoticeListFragment calls this again when it builds its view, so the notice list is
        // requested from both places.
        initData();
    }

    /**
     * Posts do=get_gg with type 1 and the session's user name. On success the first notice's URL
     * is stored and loaded when the list is non-empty, and the full list, even an empty one,
     * replaces the adapter's data. On failure the server message is shown as a toast.
     */
    private void initData() {
        SDKHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        // An empty list leaves the WebView page and noticeUrl as they were.
                        if (noticeBean.getData().size() > 0) {
                            noticeUrl = noticeBean.getData().get(0).getURL();
                            String url = noticeBean.getData().get(0).getURL();
                            yx_wv_notice.loadUrl(url);
                        }
                        commonAdapter.setDatas(noticeBean.getData());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    /**
     * Each switch hides the other fragment and shows the chosen one in a single transaction.
     * commitAllowingStateLoss lets the switch run even after state was saved, with the switch not
     * kept on restore. Ids other than the two tabs change nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (checkedId == yx_rb_new_notice.getId()) {
            fragmentTransaction.hide(noticeListFragment);
            fragmentTransaction.show(newMessageFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = newMessageFragment;
            //当前fragment显示到界面
        } else if (checkedId == yx_rb_select_history.getId()) {
            fragmentTransaction.hide(newMessageFragment);
            fragmentTransaction.show(noticeListFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }
    }

    /**
     * The close icon is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        if (yx_iv_close_dia == v) {
            NoticeDialog.this.dismiss();
        }
    }


    /**
     * Non-static so it can assign the dialog's WebView field; the lint check that wants fragments
     * to be static with a public no-argument constructor is silenced for that.
     */
    @SuppressLint("ValidFragment")
    private class NewMessageFragment extends Fragment {
        private View mConvertView;

        /**
         * The view inflated on the first call is reused. If it is still attached to an earlier
         * container it is detached first, because a view can have only one parent and adding an
         * attached view again throws.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_newmessage"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }

            // Runs on every view creation, so the settings and client are applied again to the
            // same WebView.
            initView(mConvertView);
            return mConvertView;
        }


        /**
         * JavaScript and zoom support are on, cached pages are used before the network, the
         * viewport is wide, on-screen zoom buttons are off, and the initial scale is 70 percent.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private void initView(View view) {
            yx_wv_notice = (WebView) view.findViewById(Utils.addRInfo("id", "yx_wv_notice"));
            yx_wv_notice.getSettings().setJavaScriptEnabled(true);
            yx_wv_notice.getSettings().setSupportZoom(true);
            yx_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
            yx_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            yx_wv_notice.setWebViewClient(new NewWebViewClient());
            yx_wv_notice.getSettings().setBuiltInZoomControls(false);
            yx_wv_notice.getSettings().setUseWideViewPort(true);
            yx_wv_notice.setInitialScale(70);
        }

        class NewWebViewClient extends WebViewClient {
            /**
             * Returns true for every URL, so the WebView never navigates on its own. A URL
             * containing noticeUrl, for example the notice page with an added query, loads in this
             * WebView; any other URL opens CommonWebActivity with the URL in the "url" extra.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(noticeUrl)) {
                    view.loadUrl(url);
                } else {
                    mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                            .putExtra("url", url));
                }
                return true;
            }
        }

    }


    /**
     * Non-static so it can store the shared adapter in the dialog; the same lint check is
     * silenced.
     */
    @SuppressLint("ValidFragment")
    private class NoticeListFragment extends Fragment {
        private View mConvertView;
        /**
         * 已读
         */
        private final int READ = 1;
        /**
         * 未读
         */
        private final int NOREAD = 0;

        /**
         * Reuses the inflated view and detaches it from an old parent, as NewMessageFragment does.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_list"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;
        }

        private ListView listView;

        /**
         * Builds a new adapter on each call, stores it in the dialog and sets it on the list. It
         * then requests the data so the new adapter gets filled, and wires row taps.
         */
        private void initView() {
            listView = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "listView"));
            if (listView != null) {
                listView.setBackgroundColor(Color.WHITE);
                listView.setCacheColorHint(Color.WHITE);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);
            }
            commonAdapter = new CommonAdapter<NoticeBean.DataBean>(mContext, Utils.addRInfo("layout", "yx_item_notice")) {
                @Override
                public void convert(ViewHolder holder, NoticeBean.DataBean bean, int position, View itemView) {
                    holder.setText(Utils.addRInfo("id", "yx_tv_time"), bean.getTdate());
                    holder.setText(Utils.addRInfo("id", "yx_tv_title"), bean.getTitle());
                    if (bean.getRead() == NOREAD) {// 未读
                        Log.i("yx", "第" + position + "条消息未读");
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"), Color.parseColor("#FF9A17"));
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"), Color.parseColor("#FF9A17"));
                    } else if (bean.getRead() == READ) {// 已读
                        Log.i("yx", "第" + position + "条消息已读");
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"), Color.parseColor("#616161"));
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"), Color.parseColor("#616161"));
                    }
                }
            };
            listView.setAdapter(commonAdapter);
            // This fragment has no initData of its own, so this is the dialog's request, which
            // refills the adapter just created.
            initData();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item comes from the adapter at that position. The page opens
                    // first. The read report runs alongside, and only if it succeeds does it post
                    // a "0" red-point event and reload the list so the row turns grey.
                    final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                    mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                            .putExtra("url", dataBean.getURL()));

                    // 上报消息已读
                    SDKHttpUtils.getInstance().postDATAS_URL()
                            .addDo("notice_read")
                            .addParams("uname", BaseInfo.gSessionObj.getUname())
                            .addParams("notice_id", dataBean.getNotice_id())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                @Override
                                protected void onNext(BaseData baseData) {
                                    Log.i("yx", "已读消息上报成功 : " + dataBean.getNotice_id());
                                    EventBus.getDefault().post(new RedPointShowEvent("0"));
                                    initData();
                                    if (commonAdapter != null) {
                                        // Redraws the rows that are already there; the new read
                                        // state arrives when the reload's response replaces the
                                        // data.
                                        commonAdapter.notifyDataSetChanged();
                                    }
                                }

                                // A failed read report is ignored, and the row stays unread until
                                // a later reload shows otherwise.
                                @Override
                                protected void onError(int code, String msg) {

                                }
                            });


                }
            });
        }
    }

    /**
     * Redraws the rows when the dialog resumes, for example after coming back from
     * CommonWebActivity, without fetching again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Given as a resource name, like the ids resolved through Utils.addRInfo.
     */
    @Override
    public String getLayoutId() {
        return "yx_dialog_notice";
    }
}
