/*
 * Builds the same request as PostFormBuilder, with GET set as the method.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.net.HttpUtility;

/**
 * GET 请求的构建，参数拼在地址后面
 */
public class GetBuilder extends PostFormBuilder {

    public GetBuilder() {
        method = HttpUtility.HttpMethod.GET;
    }
}
