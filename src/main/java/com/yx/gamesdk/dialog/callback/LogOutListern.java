/*
 * Single-method callback a dialog calls to report a user logout.
 */
package com.yx.gamesdk.dialog.callback;

public interface LogOutListern {
    /**
     * 设置退出登录
     */
    void logOut();
}
