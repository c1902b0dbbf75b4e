/*
 * Sends the activation report as an HTTP GET and reads the reply as text. activateGame calls
 * sendGETRequest, which builds the query from a seconds timestamp plus each URL-encoded parameter
 * and reports the status code through SystemService. On status 200 it can set the stored flag to
 * "yes" through Util.setActivateFlag and returns the open response stream; readJsonMy then joins
 * its lines and closes it. Any failure yields null. The instance is a lazily created singleton
 * that keeps the first Context it receives.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GetDataImpl {
    
    /**
     * getClass() prints as "class " followed by the full class name, and that text is the tag sent
     * with each status report.
     */
    private final String TAG = "" + getClass();
    
    private static GetDataImpl mDataImpl;
    
    private GetDataImpl(Context context) {
        this.context = context;
    }
    
    private Context context;
    
    /**
     * Has no locking, and after the first call the context argument is ignored.
     */
    public static GetDataImpl getInstance(Context context) {
        if (mDataImpl == null) {
            mDataImpl = new GetDataImpl(context);
        }
        return mDataImpl;
    }
    
    /**
     * 发送统计
     */
    public String activateGame(String url, Map<String, String> params, boolean markActivated) {
        // Does its network work on the calling thread, so it must run off the Android main thread.
        InputStream in = sendGETRequest(url, params, markActivated);
        if (in == null) {
            return null;
        }
        return readJsonMy(in);
    }
    
    
    /**
     * 为HttpGet 的 url 方便的添加多个name value 参数并发送GET请求，成功时返回响应流。
     */
    public InputStream sendGETRequest(String url, Map<String, String> params, boolean markActivated) {
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            StringBuilder stb = new StringBuilder(url);
            stb.append("?");
            // Cuts the millisecond time to its first 10 digits, which gives seconds; for example
            // "1234567890123" becomes "1234567890".
            stb.append("t=" + (System.currentTimeMillis() + "").substring(0, 10) + "&");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
            }
            Log.i("yx", "url : " + stb);
            // Drops the trailing "&"; with an empty map it drops the one after the timestamp, so
            // the query always holds at least "t=".
            stb.deleteCharAt(stb.length() - 1);
            URL uri = new URL(stb.toString());
            conn = (HttpURLConnection) uri.openConnection();
            // The WebView agent is used here only above API 17, and its suffix is "; YXGAME"; API
            // 17 itself gets the fixed string.
            if (CommonUtils.getAPIVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; YXGAME");
            } else {
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
            }
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status; the second call on the
            // next line reuses that same status.
            SystemService.getInstance().upInfoToServerThread(TAG, "first open the game, responsecede : " + conn.getResponseCode());
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                SystemService.getInstance().upInfoToServerThread(TAG, "first open the game success");
                // The flag becomes "yes" only on status 200 with markActivated set, and
                // Util.activate then stops sending the report.
                if (markActivated) //状态改为yes
                    Util.setActivateFlag("yes", context);
                in = conn.getInputStream();
            }
        } catch (Exception e) {
        }
        // The connection is closed only when no stream is returned; on success the caller owns the
        // stream, and readJsonMy closes it.
        if (in == null && conn != null) {
            conn.disconnect();
        }
        return in;
    }
    
    /**
     * Joins the lines with no separators, so "{\n\"a\":1}" becomes "{\"a\":1}". It closes the
     * reader and the stream in every case and returns null only for a null stream or an error
     * outside the read loop.
     */
    public static String readJsonMy(InputStream inputstream) {
        
        if (inputstream == null) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputstream));
            String line = null;
            // 读取出错时返回已读到的部分
            try {
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The finally block below still runs and closes both streams after this value is
            // computed.
            return content.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
}
