// Stand-in for QuickSDK (com.quicksdk), the third-party sign-in and billing channel SDK, which is not
// part of this tree.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Login succeeds at once with a channel user made from what the stand-in has: the app's package
 * name as uid and the product code given to Sdk.init as token. Logout succeeds at once.
 */
public class User {
    private static User instance;

    /** The isCreateRole flag of each role report received, in order (read by the tests). */
    public final List<Boolean> roleReports = new ArrayList<>();

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(activity.getPackageName(), Sdk.getInstance().productCode));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /**
     * The channel has no server here to receive the role data; the stand-in only notes the report.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        roleReports.add(isCreateRole);
    }
}
