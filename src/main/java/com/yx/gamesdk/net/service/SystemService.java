/*
 * Uploads log lines to LOG_URL as a form-encoded POST body, either on a new background thread or
 * on the calling thread. Each public method builds its body through getLogParamters and then
 * passes it to callHttpRequestAndResponse; the response is ignored. Every call reads the shared
 * BaseInfo fields, so BaseInfo.gContext must be set first, or getPackageName throws a
 * NullPointerException.
 */
package com.yx.gamesdk.net.service;

import android.net.Uri;
import android.os.Build;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;

public class SystemService extends BaseService
{

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SystemService getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    private static SystemService mInstance;

    public SystemService()
    {

    }

    /**
     * 打印正确日志，异步执行
     *
     * @param data
     */
    public void upInfoToServerThread(final String clazz, final String data)
    {

        // Built on the caller's thread before the worker starts, so the log carries the values as
        // they were at call time.
        final String parameter = getLogParamters(clazz, data, "info");

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                callHttpRequestAndResponse(LOG_URL, "utf8", parameter,
                    HttpMethod.POST);
            }
        }).start();
    }

    /**
     * 打印错误日志，异步执行
     *
     * @param data
     */

    public void upErrorToServerThread(final String clazz, final String data)
    {

        final String parameter = getLogParamters(clazz, data, "error");

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                callHttpRequestAndResponse(LOG_URL, "utf8", parameter,
                    HttpMethod.POST);
            }
        }).start();
    }

    /**
     * 打印正确日志，同步，不要在主线程执行
     *
     * @param data
     */
    public void upInfoToServer(final String clazz, final String data)
    {
        // Blocks until the request finishes, which is why it must stay off the main thread.
        String parameter = getLogParamters(clazz, data, "info");
        callHttpRequestAndResponse(LOG_URL, "utf8", parameter,
            HttpMethod.POST);
    }

    /**
     * Joins fields as key=value pairs separated by "&". The time is in whole seconds, for example
     * 1700000000123 ms becomes 1700000000. Only data and clazz go through Uri.encode; every other
     * value is appended as is.
     */
    private String getLogParamters(String clazz, String data, String level)
    {
        // 以防数据中出现","
        while (data.contains(","))
        {
            // Turns "a,b,c" into "a-b-c" before the text is encoded.
            data = data.replace(",", "-");
        }
        StringBuilder logData = new StringBuilder();
        logData.append("time=").append(System.currentTimeMillis() / 1000).append("&")
            .append("log=").append(Uri.encode(data)).append("&")
            .append("loglevel=").append(level).append("&")
            .append("packagename=").append(BaseInfo.gContext.getPackageName()).append("&")
            .append("appid=").append(BaseInfo.gAppId).append("&")
            .append("versionname=").append(CommonUtils.getVersion(BaseInfo.gContext)).append("&")
            .append("versioncode=").append(CommonUtils.getVersionCode(BaseInfo.gContext)).append("&")
            .append("class=").append(Uri.encode(clazz)).append("&")
            .append("placeid=").append(CommonUtils.getSiteId(BaseInfo.gContext)).append("&")
            .append("agentid=").append(CommonUtils.getAgentId(BaseInfo.gContext)).append("&")
            .append("mtype=").append(BaseInfo.gChannelId).append("&")
            .append("androidversion=").append(Build.VERSION.RELEASE).append("&")
            .append("phonebrand=").append(Build.BRAND).append("&")
            .append("phonemodel=").append(Build.MODEL);
        return logData.toString();

    }

}
