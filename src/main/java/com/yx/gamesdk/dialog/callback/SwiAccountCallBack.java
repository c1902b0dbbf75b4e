package com.yx.gamesdk.dialog.callback;

/**
 * 功能描述：切换账号 / 找回账号回调
 * <p>
 * <p/>
 */
public interface SwiAccountCallBack {
    /**
     * 切换账号：点击立即登录或输入账号密码
     */
    void swiAccount();

    /**
     * 超时后自动关闭界面回到登录界面
     */
    void timeOutLogin();
}
