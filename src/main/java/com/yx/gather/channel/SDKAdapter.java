/*
 * Channel whose hooks are all empty; through SdkChannelBase, loginSDK never reaches login, because
 * the empty init never moves state past StateDefault.
 */
package com.yx.gather.channel;

import com.yx.gather.PayParams;
import com.yx.gather.SDKParams;

public class SDKAdapter extends SdkChannelBase {
    @Override
    public void getParams(SDKParams params) {

    }

    @Override
    public void init() {
    }

    @Override
    public void login() {

    }

    @Override
    public void pay(PayParams params) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }
}
