package com.yx.gather.plugin;

import com.yx.gather.Pay;
import com.yx.gather.PayParams;

/**
 * Facade over the pay plugin of the channel, registered by SDK.init.
 */
public class PayPlugin {
    private static PayPlugin instance;

    private Pay payPlugin;

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void setPlugin(Pay plugin) {
        this.payPlugin = plugin;
    }

    public void pay(PayParams params) {
        // A plugin must be set first. On the official channel SDK.init registers none, and this
        // call would throw.
        payPlugin.pay(params);
    }
}
