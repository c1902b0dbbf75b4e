/*
 * Turns OkHttp's background callbacks into string results delivered on the main thread. onFailure
 * and onResponse run on OkHttp's thread, pack a message text and a status code into a Message and
 * post it to a Handler bound to the main Looper. handleMessage then calls the abstract methods
 * that subclasses implement. arg1 equal to 1 marks success; any other code goes to both onFail
 * overloads.
 */
package com.yx.gamesdk.okhttps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;

public abstract class YXCallBack implements okhttp3.Callback {

    /**
     * Bound to the main Looper, so subclass methods run on the UI thread whichever thread
     * constructed the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other arg1 values mean 0 for a transport failure, 301 for a missing body, 303 for a
            // read error, or the HTTP status itself, for example 404 with the server's body text
            // as the message.
            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
            }

        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        // obtain takes a Message from Android's global pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = e.getMessage();
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {

        Message msg = Message.obtain();
        try {
            // Only status 200 counts as success; another 2xx such as 204 takes the else branch and
            // passes 204 as the code.
            if (HttpURLConnection.HTTP_OK == response.code()) {
                if (null != response.body() && response.isSuccessful()) {
                    // string() reads the whole body and closes it; an IOException while reading
                    // lands in the catch below as code 303.
                    msg.obj = response.body().string();
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 301;
                    msg.obj = "response.body 异常";
                }
            } else {
                if (null != response && response.body() != null) {
                    msg.obj = response.body().string();
                } else {
                    msg.obj = "网络异常";
                }
                // For example, a 500 reply reaches onFail(e, 500) with the error body as the
                // exception message.
                msg.arg1 = response.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("yx", String.valueOf(e.getMessage()));
            msg.obj = e.getMessage();
            msg.arg1 = 303;
        }

        handler.sendMessage(msg);
    }

    public abstract void onResponse(String response);

    public abstract void onFail(Exception e);

    public abstract void onFail(Exception e, int ret);

}
