/*
 * Click handler for the permission rationale dialog, holding the dialog fragment, its config and
 * optional callbacks given at construction.
 */
package com.yx.gamesdk.utils.permissions;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

/**
 * 同意按钮去申请权限，其他按钮回调拒绝（callbacks 可为 null）
 */
class RationaleDialogClickListener implements DialogInterface.OnClickListener {

    private RationaleDialogFragmentCompat mDialogFragment;
    private RationaleDialogConfig mConfig;
    private EasyPermissions.PermissionCallbacks mCallbacks;

    RationaleDialogClickListener(RationaleDialogFragmentCompat dialogFragment, RationaleDialogConfig config,
                                 EasyPermissions.PermissionCallbacks callbacks) {
        this.mDialogFragment = dialogFragment;
        this.mConfig = config;
        this.mCallbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The request goes through the fragment's Activity, so the fragment must still be
            // attached when the button is clicked; the result arrives with mConfig.requestCode.
            ActivityCompat.requestPermissions(mDialogFragment.getActivity(), mConfig.permissions, mConfig.requestCode);
        } else if (mCallbacks != null) {
            mCallbacks.onPermissionsDenied(mConfig.requestCode, Arrays.asList(mConfig.permissions));
        }
    }
}
