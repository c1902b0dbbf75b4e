/*
 * Performs blocking HTTP GET or POST requests with HttpURLConnection and wraps the outcome in an
 * HttpCallResult. callHttpRequestAndResponse never throws: any exception becomes a result with
 * state STATE_EXCEPTION and the exception text as its body, which getErrMsgInner later inspects to
 * choose a message. The HTTP status and body are returned as they are, so callers decide what
 * counts as success.
 */
package com.yx.gamesdk.net.net;

import android.webkit.WebSettings;

import com.yx.gamesdk.net.status.BaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 http 请求，不要在主线程执行
 */
public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * 客户端异常（超时、无法连接等）时的状态码
     */
    public static final int STATE_EXCEPTION = 555;

    /**
     * parameters 为已拼好的 k=v&k=v 字符串，原样发送
     */
    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String parameters, HttpMethod method) {
        try {
            boolean get = method == HttpMethod.GET;
            if (get && parameters.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + parameters;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 seconds, raising SocketTimeoutException,
            // which getErrMsgInner detects by name in the result text.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; YXGAME");
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(parameters.getBytes(charset));
                os.close();
            }
            int state = conn.getResponseCode();
            // getInputStream throws for 4xx and 5xx codes, so the error stream is read instead; it
            // may be null, which yields an empty body.
            InputStream is = state >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
            }
            conn.disconnect();
            return new HttpCallResult(state, new String(bos.toByteArray(), charset));
        } catch (Exception e) {
            e.printStackTrace();
            return new HttpCallResult(STATE_EXCEPTION, e.toString());
        }
    }

    /**
     * 把请求结果转为给用户看的提示文字
     */
    public String getErrMsgInner(HttpCallResult result) {
        if (result == null) {
            return "网络连接失败，请检查网络";
        }
        if (result.state == STATE_EXCEPTION) {
            return result.result.contains("SocketTimeoutException") ? "网络连接超时，请稍后重试" : "网络连接失败，请检查网络";
        }
        if (result.state == HttpURLConnection.HTTP_OK) {
            return "服务器无数据返回";
        }
        return "网络异常(" + result.state + ")";
    }
}
