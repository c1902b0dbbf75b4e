package com.yx.gather;

/**
 * The logged-in user handed to the game. Built from the official login (LoginReturn) or parsed
 * from the extLogin answer of a third-party channel, so the field names are the JSON keys.
 */
public class SDKUser {
    /**
     * An int, unlike thirdUserID. The H5 test expects it sent to the server as text in the userid
     * field.
     */
    private int userID;
    private String username;
    private String thirdUserID;
    private String thirdUsername;
    /**
     * The game page's URL carries this as sessionid and the username as uname.
     */
    private String token;
    private String extension;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public void setThirdUserID(String thirdUserID) {
        this.thirdUserID = thirdUserID;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public void setThirdUsername(String thirdUsername) {
        this.thirdUsername = thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
