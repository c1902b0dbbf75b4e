/*
 * Response model exposing the account upgrade state as an int.
 */
package com.yx.gamesdk.net.model;

/**
 * 账号升级信息：state 为 1 表示有升级信息
 */
public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
