/*
 * Runs one HTTP request described by an HttpRequest on an AsyncTask and passes the response text
 * or an error message to a Callback. execute stores the callback and calls doGetData, which checks
 * connectivity and then starts the task. onPreExecute may show a loading dialog, doInBackground
 * calls the inherited callHttpRequestAndResponse, and onPostExecute closes the dialog and picks
 * the string for the callback. This object is registered as the dialog's cancel listener, so
 * cancelling the dialog reaches onCancel, which stops a running task.
 */
package com.yx.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.net.HttpCallResult;
import com.yx.gamesdk.net.net.HttpUtility;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;

import java.net.HttpURLConnection;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {
    // 基本参数
    private HttpRequest request;
    private HttpUtility.HttpMethod method;
    /**
     * Receiver of the outcome; it stays null if only execute() without an argument has been used,
     * and then no result is delivered.
     */
    private Callback<?> callback;

    // 超时参数
    private long writeTimeOut;
    private long readTimeOut;
    private long connTimeOut;
    /**
     * Kept so that onCancel can cancel the task; it is set to null once cancelled.
     */
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    public void doGetData() {
        // With no network the request is dropped after a toast, and the callback is never called.
        if (!CommonUtils.isNetWorkAvailable(BaseInfo.gContext)) {
            ToastUtils.toastShow(BaseInfo.gContext, "网络错误");
            return;
        }
        postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {
            @Override
            protected void onPreExecute() {
                if (request.paramsBean.isShowprogressDia()) {
                    LoadingDialog.showDialogForLoading(request.paramsBean.getmActivity(), request.paramsBean.getDiaMsg(), true).setOnCancelListener(RequestCall.this);
                }
            }

            protected HttpCallResult doInBackground(String... params) {
                // The encoding is fixed to UTF-8 and the parameters come from mParameters, while
                // request.params is only used for logging.
                HttpCallResult hCR = callHttpRequestAndResponse(
                        request.url,
                        "utf8",
                        request.mParameters,
                        method);
                // Logging is wrapped so that a failure here, such as a null params map, does not
                // lose the result.
                try {
                    Log.i("yx", "url=" + request.url);
                    Log.i("yx", "HttpRequest.params=" + request.params.keySet());
                } catch (Exception e) {

                }

                if (hCR != null) {
                    return hCR;
                }
                return null;
            }

            protected void onPostExecute(HttpCallResult result) {
                super.onPostExecute(result);
                try {
                    // Because && binds tighter than ||, the dialog is closed when it was shown, or
                    // when a do parameter exists whose value is not reg_msg.
                    if (request.paramsBean.isShowprogressDia() || request.params.containsKey("do") && !request.params.get("do").equals("reg_msg")) {
                        Log.i("yx", "do = " + request.params.get("do"));
                        LoadingDialog.cancelDialogForLoading();
                    }
                    // A null result throws here and the catch skips the log, so the null case is
                    // handled by the checks below.
                    Log.i("yx", "http result length = " + result.result.length());
                } catch (Exception e) {
                }
                if (result != null) {
                    Log.i("yx", "state = " + result.state);
                }
                // A null result or an empty body reaches the callback as the text from
                // getErrMsgInner.
                if (result == null || TextUtils.isEmpty(result.result)) {
                    if (callback != null) {
                        callback.onAfter(getErrMsgInner(result), request.url, request.mParameters);
                    }
                } else {
                    // Only HTTP 200 passes the body through. STATE_EXCEPTION passes the error text
                    // and also shows it as a toast, and any other status reaches no callback.
                    if (result.state == HttpURLConnection.HTTP_OK) {
                        if (callback != null) {
                            callback.onAfter(result.result, request.url, request.mParameters);
                        }

                    } else if (result.state == STATE_EXCEPTION) {
                        if (callback != null) {
                            callback.onAfter(getErrMsgInner(result), request.url, request.mParameters);
                            ToastUtils.toastShow(SDK.getInstance().getContext().getApplicationContext(), getErrMsgInner(result));
                        }
                    }
                }
            }
        };
        // The string argument is not read by doInBackground.
        postAsyncTask.execute("");

    }

    public RequestCall(HttpRequest request, HttpUtility.HttpMethod method) {
        this.request = request;
        this.method = method;
    }

    /**
     * 开始执行网络请求
     *
     * @param callback
     */
    public void execute(Callback callback) {
        // The callback must be stored before the task starts, because onPostExecute reads this
        // field when the task finishes.
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        // Reuses any callback stored by an earlier execute(Callback) call.
        doGetData();
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a task that is still running is cancelled. cancel(true) interrupts the background
        // thread, and AsyncTask then skips onPostExecute. Clearing the field turns any later
        // cancel into a no-op.
        if (postAsyncTask != null && !postAsyncTask.isCancelled()
                && postAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            postAsyncTask.cancel(true);
            postAsyncTask = null;
        }
    }
}
