/*
 * Gives User's methods except startGameCenter a default that does nothing, with showAccountCenter
 * returning false, so a channel adapter overrides only what it supports; subclasses must supply
 * isSupportMethod and startGameCenter.
 */
package com.yx.gather;

public abstract class UserAdapter implements User {
    @Override
    public abstract boolean isSupportMethod(String methodName);

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void loginCustom(String arg0) {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void submitExtraData(UserExtraData data) {

    }
}
