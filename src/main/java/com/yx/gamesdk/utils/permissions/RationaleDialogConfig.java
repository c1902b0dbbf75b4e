/*
 * Holds what the rationale dialog shows and requests, and turns it into a Bundle and back so the
 * dialog can be rebuilt. Title and message are string resource ids while the button text is a
 * plain string; createDialog builds an AlertDialog with a single positive button.
 */
package com.yx.gamesdk.utils.permissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;

/**
 * 权限说明弹窗的配置，通过 Bundle 保存和还原
 */
class RationaleDialogConfig {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_YES_BUTTON = "yesButton";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    int rationaleTitle;
    int rationaleMessage;
    String yesButton;
    int requestCode;
    String[] permissions;

    RationaleDialogConfig(@StringRes int rationaleTitle, @StringRes int rationaleMessage, String yesButton,
                          int requestCode, String[] permissions) {
        this.rationaleTitle = rationaleTitle;
        this.rationaleMessage = rationaleMessage;
        this.yesButton = yesButton;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    RationaleDialogConfig(Bundle bundle) {
        // Keys missing from the bundle read as 0 for the ints and null for the button text and
        // permissions.
        this(bundle.getInt(KEY_TITLE), bundle.getInt(KEY_MESSAGE), bundle.getString(KEY_YES_BUTTON),
                bundle.getInt(KEY_REQUEST_CODE), bundle.getStringArray(KEY_PERMISSIONS));
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These keys must match those read by the Bundle constructor, or restored values come back
        // as 0 or null.
        bundle.putInt(KEY_TITLE, rationaleTitle);
        bundle.putInt(KEY_MESSAGE, rationaleMessage);
        bundle.putString(KEY_YES_BUTTON, yesButton);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    Dialog createDialog(Context context, RationaleDialogClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(rationaleTitle)
                .setMessage(rationaleMessage)
                .setPositiveButton(yesButton, listener)
                .create();
    }
}
