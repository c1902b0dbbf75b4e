/*
 * Stand-in for ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst, the web view cache
 * interceptor of the CacheWebView library, which is not served. It has only the members
 * H5X5CacheWebview calls: static files (js, css, images, fonts) requested with GET are fetched once
 * and then served from memory; any other request gets null, so the web view loads it itself.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewCacheInterceptorInst {

    private static WebViewCacheInterceptorInst instance;

    /**
     * Cached bodies stay in this map for the life of the process, with no size limit and no
     * eviction. The CacheWebView library instead keeps its cache on disk, under a path and size
     * set through its builder.
     */
    private final Map<String, byte[]> mCache = new ConcurrentHashMap<String, byte[]>();
    private String mReferer;
    private String mUserAgent;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        String mimeType = getMimeType(url);
        if (mimeType == null) {
            return null;
        }
        byte[] data = mCache.get(url);
        if (data == null) {
            data = download(url);
            if (data == null) {
                return null;
            }
            mCache.put(url, data);
        }
        return new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(data));
    }

    /**
     * Remembers the page and user agent that later requests of this page are sent with.
     */
    public void loadUrl(String url, String userAgent) {
        mReferer = url;
        mUserAgent = userAgent;
    }

    private static String getMimeType(String url) {
        String path = url.split("[?#]")[0].toLowerCase();
        String extension = path.substring(path.lastIndexOf('.') + 1);
        switch (extension) {
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "woff":
                return "font/woff";
            case "ttf":
                return "font/ttf";
            default:
                return null;
        }
    }

    private byte[] download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (mUserAgent != null) {
                connection.setRequestProperty("User-Agent", mUserAgent);
            }
            if (mReferer != null) {
                connection.setRequestProperty("Referer", mReferer);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
