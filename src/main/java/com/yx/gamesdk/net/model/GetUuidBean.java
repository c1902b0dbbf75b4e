/*
 * Response model whose data is the list of LoginInfo account records for this device.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 本设备登录过的账号
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
