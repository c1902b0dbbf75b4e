package com.yx.gather;

/**
 * Implemented by the game and handed to API.initSDK; receives the results of init, login, logout,
 * pay (10 success, 11 fail, 33 cancel) and exit.
 */
public interface SDKCallBack {
    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    /**
     * A boolean, unlike the other results, which come as int codes or as the user.
     */
    void onExitResult(boolean exit);
}
