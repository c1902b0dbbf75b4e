package com.yx.gamesdk.net.net;

/**
 * 网络请求结果：state 为 HTTP 状态码（客户端异常时为 555），result 为返回内容
 */
public class HttpCallResult {
    /**
     * A 200 response with an unusable body is reported by getErrMsgInner as no data.
     */
    public int state;
    public String result;

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }
}
