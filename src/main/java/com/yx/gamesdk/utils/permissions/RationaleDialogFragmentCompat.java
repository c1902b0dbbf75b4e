/*
 * Shows a permission rationale dialog that cannot be cancelled, as a platform DialogFragment.
 * newInstance packs the title, message, button text, request code and permissions into the
 * argument bundle. onAttach picks who receives the permission callbacks. onCreateDialog rebuilds
 * the config from the arguments and hands it, with a click listener, to the config to build the
 * dialog.
 */
package com.yx.gamesdk.utils.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

/**
 * getParentFragment, used in onAttach, exists on the platform Fragment only from this API level
 * on.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RationaleDialogFragmentCompat extends DialogFragment {

    @Nullable
    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private RationaleDialogConfig config;
    private RationaleDialogClickListener clickListener;

    /**
     * 创建一个实例
     *
     * @param rationaleTitle     提示框标题
     * @param rationaleMessage   提示框内容
     * @param yesButton          同意按钮
     * @param requestCode        请求码
     * @param permissions        权限数组
     */
    static RationaleDialogFragmentCompat newInstance(@StringRes int rationaleTitle,
                                                     @StringRes int rationaleMessage,
                                                     @NonNull String yesButton, int requestCode,
                                                     @NonNull String[] permissions) {
        // 创建实例并传递参数
        RationaleDialogFragmentCompat dialogFragment = new RationaleDialogFragmentCompat();
        RationaleDialogConfig config = new RationaleDialogConfig(
                rationaleTitle, rationaleMessage, yesButton, requestCode, permissions);
        // The values are stored as arguments rather than fields so they survive when the system
        // recreates the fragment, which is why onCreateDialog reads them back from the bundle.
        dialogFragment.setArguments(config.toBundle());
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Check for PermissionCallbacks attached parent fragment FIRST, then the activity.
        if (getParentFragment() != null &&
                getParentFragment() instanceof EasyPermissions.PermissionCallbacks) {
            // A parent fragment that implements the callbacks wins even when the activity
            // implements them too.
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) getParentFragment();

        } else if (activity instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old host.
        permissionCallbacks = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With back and outside taps disabled, the user can only close the dialog through its
        // buttons.
        setCancelable(false);

        config = new RationaleDialogConfig(getArguments());
        // onAttach has already run by this point, so the listener gets the chosen callbacks, or
        // null when neither host implements them.
        clickListener = new RationaleDialogClickListener(this, config, permissionCallbacks);
        return config.createDialog(getActivity(), clickListener);
    }

}
