// Stand-in for QuickSDK (com.quicksdk), the third-party sign-in and billing channel SDK, which is not
// part of this tree.
package com.quicksdk.entity;

/**
 * The channel user handed to LoginNotifier.onSuccess.
 */
public class UserInfo {
    private String uID;
    private String token;

    public UserInfo(String uID, String token) {
        this.uID = uID;
        this.token = token;
    }

    public String getUID() {
        return uID;
    }

    public String getToken() {
        return token;
    }
}
