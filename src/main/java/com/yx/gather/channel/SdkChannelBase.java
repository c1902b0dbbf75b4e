package com.yx.gather.channel;

import android.app.Activity;

import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKParams;

/**
 * Shared lifecycle for a channel: parse params, init, then login. The activity is captured from
 * SDK at construction, so the SDK context must already be set.
 */
public abstract class SdkChannelBase {

    protected Activity activity;
    protected SDKState state = SDKState.StateDefault;
    protected boolean loginAfterInit;

    {
        activity = SDK.getInstance().getContext();

    }

    private void parseSDKParams(SDKParams params) {
        getParams(params);
    }

    public void initSDK(SDKParams params) {
        parseSDKParams(params);
        init();

        // Runs a login that was asked for before init once init has reached StateInited; a
        // channel whose init ends later runs it from its init callback.
        if (loginAfterInit && isInited()) {
            loginSDK();
        }
    }

    public void loginSDK() {
        // A login before init marks that it is pending and starts init. The flag is cleared when
        // the login runs.
        if (!isInited()) {
            loginAfterInit = true;
            init();
        } else {
            loginAfterInit = false;
            state = SDKState.StateLogin;
            login();
        }
    }

    public void logoutSDK() {
        logout();
    }

    public void paySDK(PayParams params) {
        pay(params);
    }

    private boolean isInited() {
        // The ordinal comparison depends on the declared order of SDKState, so new states must
        // keep the lifecycle order.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    protected abstract void getParams(SDKParams params);

    protected abstract void init();

    protected abstract void login();

    protected abstract void pay(PayParams params);

    protected abstract void logout();

    protected abstract void exit();

    public enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }
}
