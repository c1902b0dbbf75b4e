/*
 * Declares the account operations a channel's user plugin offers, from login, logout, exit and
 * account switching to role data, gift codes and real-name checks, under plugin type 1.
 */
package com.yx.gather;

public interface User extends Plugin {
    public static final int PLUGIN_TYPE = 1;

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void switchLogin();

    public abstract void submitExtraData(UserExtraData data);

    public abstract boolean showAccountCenter();

    public abstract void startGameCenter(String option);

    public abstract void loginCustom(String arg0);

    public abstract void postGiftCode(String giftCode);

    public abstract void realNameRegister();

    public abstract void queryAntiAddiction();
}
