/*
 * Builds one shared OkHttp client with fixed timeouts, connection pooling and a fixed header set,
 * then sends form-encoded requests through it asynchronously. getInstance lazily creates the
 * single manager under double-checked locking. The constructor fills the static client and the
 * header builder that every later request copies. postAsynBackString picks POST or GET from the
 * method code, attaches the headers, adds a body only for POST and queues the call, so the caller
 * gets the outcome only through the Callback it passed in.
 */
package com.yx.gamesdk.okhttps;

import android.os.Build;
import android.webkit.WebSettings;

import com.yx.gamesdk.net.status.BaseInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpManger {
    /**
     * Method codes compared against the methodType argument; any value not equal to PostMethod, 2
     * included, sends a GET.
     */
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    private String url = "";//请求的URL
    private String encode = "utf8";//请求的编码方式
    private RequestBody requestBody;
    /**
     * The three timeouts are read only by the constructor, so changing them afterwards does not
     * affect the client that was already built.
     */
    private int connectTimeout = 10000;//连接服务器的超时时间。单位毫秒
    private int readTimeout = 10000;//读取数据的超时时间。单位毫秒
    private int writeTimeout = 10000;
    private Headers.Builder headers;
    private static OkHttpClient okHttpClient;
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed manager.
     */
    private static volatile OkHttpManger instance;

    public static OkHttpManger getInstance() {

        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction replaces the static client and header builder that every instance shares.
     */
    public OkHttpManger() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .followRedirects(true)
                .build();

        headers = new Headers.Builder()
                .add("Accept-Charset", encode)
                .add("Accept-Encoding", encode)
                .add("Accept", encode)
                .add("Content-Type", encode)
                .add("Cache-Control","no-cache")
                .add("Pragma","no-cache");

        // WebSettings.getDefaultUserAgent exists from API 17 (JELLY_BEAN_MR1), so older devices
        // send a fixed browser string instead; both variants end in "; JXTW". On API 17+
        // BaseInfo.gContext must already be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        } else {
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }
    }


    /**
     * 发送异步请求，结果交给 callback，始终返回 null
     */
    public String postAsynBackString(String url, int methodType, String content, Callback callback) {
        // A local, so concurrent calls on the shared instance cannot overwrite each other's choice.
        String method;
        if (PostMethod == methodType) {
            method = "POST";
        } else {
            method = "GET";
        }
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // headers.build() creates a new Headers snapshot on each call, so requests never hold the
        // shared builder itself.
        requestBuilder.headers(headers.build());
        // OkHttp rejects a GET with a body, so a GET sends none and the builder keeps its default GET.
        RequestBody body = "GET".equals(method) ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        if (body != null) {
            requestBuilder.method(method, body);
        }
        Call call = okHttpClient.newCall(requestBuilder.build());
        // enqueue returns at once; the Callback later runs on an OkHttp worker thread, not the
        // caller's thread.
        call.enqueue(callback);

        // The response is never returned here; only the Callback receives it.
        return null;
    }
}
