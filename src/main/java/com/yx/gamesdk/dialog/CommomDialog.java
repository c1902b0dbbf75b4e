/*
 * Builds a simple message dialog with a title, body text, a confirm button labelled 确定 and an
 * optional cancel button labelled 取消. The title, text and listeners are fixed at construction and
 * applied to the views in initView.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

/**
 * Silences the Android lint check that flags fragments whose constructors take arguments.
 */
@SuppressLint("ValidFragment")
public class CommomDialog extends BaseCustomDialogFragment {

    private String title;
    private String content;
    private TextView yx_tv_dialog_title;
    private TextView yx_tv_dialog_content;
    private TextView yx_tv_dialog_lift;
    private TextView yx_tv_dialog_right;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private boolean isShowOneBtn = false;

    /***
     * 构建一个公共弹出框
     *
     * @param title     弹窗标题
     * @param content   弹窗主要说明
     */
    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener) {
        // rightClickListener stays null in this form, so initView attaches no listener to the
        // cancel button.
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }

    /**
     * Form for two-button dialogs. Either listener may be null, and a button whose listener is
     * null gets none attached.
     */
    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener, View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public void initView(View view) {
        yx_tv_dialog_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_title"));
        yx_tv_dialog_title.setText(title);
        yx_tv_dialog_content = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_content"));
        yx_tv_dialog_content.setText(content);
        yx_tv_dialog_lift = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_lift"));
        yx_tv_dialog_lift.setText("确定");
        if (liftClickListener != null) {
            yx_tv_dialog_lift.setOnClickListener(liftClickListener);
        }
        yx_tv_dialog_right = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_right"));
        yx_tv_dialog_right.setText("取消");
        if (rightClickListener != null) {
            yx_tv_dialog_right.setOnClickListener(rightClickListener);
        }
        // The cancel button is set to GONE rather than INVISIBLE, so it takes no space in the
        // layout.
        if (isShowOneBtn) {
            yx_tv_dialog_right.setVisibility(View.GONE);
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_commom";
    }
}
