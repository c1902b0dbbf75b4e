/*
 * Holds the callback interface that the rationale dialog's listener uses to report a refusal.
 */
package com.yx.gamesdk.utils.permissions;

import java.util.List;

public class EasyPermissions {

    /**
     * 由请求权限的 Activity 或 Fragment 实现，用户拒绝时回调
     */
    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
