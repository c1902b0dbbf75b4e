/*
 * Holds one request's URL, parameters and progress-dialog settings. The parameters are encoded
 * into a form string once, when the request is built.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次请求的数据：地址、参数（及编码后的请求体）、加载框设置
 */
public class HttpRequest {
    public String url;
    public Map<String, String> params;
    /**
     * Form-encoded parameters, fixed when the request is built. Later changes to params do not
     * change this string.
     */
    public String mParameters;
    public ParamsBean paramsBean;

    public HttpRequest(String url, Map<String, String> params, ParamsBean paramsBean) {
        this.url = url;
        this.params = params;
        this.paramsBean = paramsBean;
        StringBuilder sb = new StringBuilder();
        try {
            // Follows the map's iteration order. Keys go in as they are and values are
            // URL-encoded, so {do=login, name="a b"} gives do=login&name=a+b, and a null value
            // gives name=.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=")
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "utf-8"));
            }
        } catch (Exception e) {
            // An error, such as a null params map, keeps only what was built so far, which for a
            // null map is "".
            e.printStackTrace();
        }
        this.mParameters = sb.toString();
    }

    /**
     * 加载框参数
     */
    public static class ParamsBean {
        private boolean showprogressDia;
        private Activity mActivity;
        private String diaMsg;

        public boolean isShowprogressDia() {
            return showprogressDia;
        }

        public Activity getmActivity() {
            return mActivity;
        }

        public String getDiaMsg() {
            return diaMsg;
        }

        /**
         * All three are set together, so a dialog flag always comes with its activity and message.
         */
        public void setShowprogressDia(boolean showprogressDia, Activity activity, String diaMsg) {
            this.showprogressDia = showprogressDia;
            this.mActivity = activity;
            this.diaMsg = diaMsg;
        }
    }
}
