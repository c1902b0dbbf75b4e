/*
 * A lazily created shared entry point that hands out new GET or POST form builders, some of them
 * preset with fixed endpoint URLs. Each call returns a fresh builder, so builders are never shared
 * between requests.
 */
package com.yx.gamesdk.net.http;

/**
 * 网络数据访问util
 */

public class SDKHttpUtils {

    public static SDKHttpUtils mInstance;
    public static final int BASEURLYPE = 1;
    public static final int BASE_PAY_URLTYPE = 2;
    public static final int DATAS_URLTYPE = 3;

    public static SDKHttpUtils getInstance() {
        // The second null check runs under the class lock, so a thread that waited for the lock
        // does not create a second instance.
        if (mInstance==null){
            synchronized (SDKHttpUtils.class){
                if (mInstance == null){
                    mInstance = new SDKHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public GetBuilder get() {
        return new GetBuilder();
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 基于BASE_URL地址网络请求,异步
     */
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder("http://app.gamesdk-host.example/sdk/index.php");
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder("http://app.gamesdk-host.example/sdk/pm.php");
    }

    /**
     * 基于DATAS_URL地址网络请求,异步
     */
    public PostFormBuilder postDATAS_URL() {
        // The URL is the same as the one in postBASE_URL.
        return new PostFormBuilder("http://app.gamesdk-host.example/sdk/index.php");
    }

}
