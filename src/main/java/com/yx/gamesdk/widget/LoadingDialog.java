/*
 * Builds full-screen loading dialogs from the yx_dialog_loading layout, with the message in
 * tv_loadview_msg and the _CustomDialog style. The static overloads share one static dialog field,
 * and each call makes a new dialog and replaces it, so cancelDialogForLoading closes only the most
 * recent one. Each instance keeps its own dialog, shown and cancelled through the instance
 * methods, apart from the static one.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

public class LoadingDialog {
    /**
     * Static, so it holds the dialog from the last static show call made by any caller.
     */
    private static Dialog mLoadingDialog;
    private Dialog mCustomLoadingDialog;

    /**
     * Looks up resources with the given context, unlike the other overloads, which call
     * Utils.addRInfo without one.
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(
                Utils.addRInfo(context,"layout", "yx_dialog_loading"), null);

        TextView loadingText = (TextView) view.findViewById(Utils.addRInfo(context,"id", "tv_loadview_msg"));

        loadingText.setText(msg);
        // Any dialog from an earlier call is no longer referenced here, so only the reference that
        // call returned can close it.
        mLoadingDialog = new Dialog(context, Utils.addRInfo(context,"style", "_CustomDialog"));
        // cancelable decides whether back can cancel; the other static overloads always allow it.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Works like the other overloads, with the default message "加载中..." and back-button cancelling
     * allowed.
     */
    public static Dialog showDialogForLoading(Activity context) {
        View view = LayoutInflater.from(context).inflate(
                Utils.addRInfo("layout", "yx_dialog_loading"), null);

        TextView loadingText = (TextView) view.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
        loadingText.setText("加载中...");
        mLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static Dialog showDialogForLoading(Activity context, String msg) {
        View view = LayoutInflater.from(context).inflate(
                Utils.addRInfo("layout", "yx_dialog_loading"), null);



        TextView loadingText = (TextView) view.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));

        loadingText.setText(msg);
        mLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Does nothing before the first static show call.
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    /**
     * Returns the dialog that is already showing, so the caller can also close it directly.
     */
    public Dialog showCustomDialogForLoading(Activity context) {
        initCustomDiaLoading(context, "加载中...");
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity context, String msg) {
        initCustomDiaLoading(context, msg);
        return mCustomLoadingDialog;
    }

    /**
     * Each call builds and shows a new dialog and replaces mCustomLoadingDialog, so
     * cancelCustomDialogForLoading closes only this instance's latest one.
     */
    private void initCustomDiaLoading(Activity context, String msg) {
        View view = LayoutInflater.from(context).inflate(
                Utils.addRInfo("layout", "yx_dialog_loading"), null);

        TextView loadingText = (TextView) view.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));

        loadingText.setText(msg);
        mCustomLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        // An application window over the given activity; a system alert window would need the
        // overlay permission.
        mCustomLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

        mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();
    }

    public void cancelCustomDialogForLoading() {
        // Null until one of the showCustomDialogForLoading methods has run on this instance.
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }
}
