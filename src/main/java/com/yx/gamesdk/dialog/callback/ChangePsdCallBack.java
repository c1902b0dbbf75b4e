/*
 * Callback interface invoked after a password change succeeds.
 */
package com.yx.gamesdk.dialog.callback;

public interface ChangePsdCallBack {
    /**
     * 修改密码成功
     *
     */
    void changePsdSucceed();
}
