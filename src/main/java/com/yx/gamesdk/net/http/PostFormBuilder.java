/*
 * Collects the URL, the parameters and the progress-dialog settings through chained calls, then
 * build() packs them into a RequestCall.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.yx.gamesdk.net.http.utils.Exceptions;
import com.yx.gamesdk.net.net.HttpUtility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单 POST 请求的构建
 */
public class PostFormBuilder {
    protected String url;
    /**
     * Insertion order is kept, so the encoded body lists parameters in the order they were added.
     * Adding a key again replaces its value in place.
     */
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    protected HttpRequest.ParamsBean paramsBean = new HttpRequest.ParamsBean();
    /**
     * POST unless a subclass changes it.
     */
    protected HttpUtility.HttpMethod method = HttpUtility.HttpMethod.POST;

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        this.url = url;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addDo(String doValue) {
        // Shortcut for the "do" parameter.
        return addParams("do", doValue);
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder isShowprogressDia(boolean show, Activity activity) {
        // Uses the default loading message.
        return isShowprogressDia(show, activity, "加载中...");
    }

    public PostFormBuilder isShowprogressDia(boolean show, Activity activity, String msg) {
        paramsBean.setShowprogressDia(show, activity, msg);
        return this;
    }

    public RequestCall build() {
        // The URL is checked before any request is built.
        if (TextUtils.isEmpty(url)) {
            Exceptions.illegalArgument("url can not be null");
        }
        // The map and the bean are handed over as they are. Reusing this builder after build()
        // shares them with the built request.
        return new RequestCall(new HttpRequest(url, params, paramsBean), method);
    }
}
