/*
 * Forwards each user call, unchanged, to the single registered User plugin. A later setPlugin
 * replaces the earlier plugin.
 */
package com.yx.gather.plugin;

import com.yx.gather.User;
import com.yx.gather.UserExtraData;

/**
 * Facade over the user plugin of the channel, registered by SDK.init.
 */
public class UserPlugin {
    private static UserPlugin instance;

    /**
     * Set only by SDK.init, and only off the official channel. Every method below dereferences it,
     * so setPlugin must come first.
     */
    private User userPlugin;

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    public void setPlugin(User plugin) {
        this.userPlugin = plugin;
    }

    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        userPlugin.login();
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData extraData) {
        userPlugin.submitExtraData(extraData);
    }
}
