/*
 * Reads the raw response text and sends it to exactly one of onNext or onError. On a failure it
 * also calls onErrorData after onError. For example,
 * {"status":0,"code":101,"msg":"x","data":{"a":1}} gives onError(101,"x"), then
 * onErrorData(101,"x","{\"a\":1}","0").
 */
package com.yx.gamesdk.net.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;


/**
 * 请求回调：status 为 1 即成功，整个返回内容解析为 T 交给 onNext，否则 onError(code, msg)
 */
public abstract class Callback<T> {
    /**
     * 返回内容不是 JSON（包括网络错误的提示文字）
     */
    public static final int CODE_NOT_JSON = 555;
    /**
     * 成功的返回内容无法解析为 T
     */
    public static final int CODE_PARSE_FAIL = 556;

    /**
     * The type Gson builds from the whole response on success.
     */
    protected Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void onAfter(String result, String url, String params) {
        Log.i("yx", url + " -> " + result.length() + " chars");
        JSONObject json;
        try {
            // Any text that is not a JSON object goes to onError with CODE_NOT_JSON, and the raw
            // text is used as the message.
            json = new JSONObject(result);
        } catch (Exception e) {
            onError(CODE_NOT_JSON, result);
            return;
        }
        // optInt gives 0 when status is missing, so a missing status counts as a failure.
        if (json.optInt("status") == 1) {
            T t;
            try {
                // The whole response is parsed, not just its data field, so T must match the outer
                // JSON.
                t = new Gson().fromJson(result, clazz);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                onError(CODE_PARSE_FAIL, "数据解析错误");
                return;
            }
            onNext(t);
        } else {
            // code falls back to 0 when missing.
            int code = json.optInt("code", 0);
            String msg = json.optString("msg");
            onError(code, msg);
            Object data = json.opt("data");
            // Called after onError. data is passed as its JSON text, or null when it is absent,
            // and status is passed as text.
            onErrorData(code, msg, data == null ? null : String.valueOf(data), json.optString("status"));
        }
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String msg);

    public void onErrorData(int code, String msg, String data, String status) {
    }
}
