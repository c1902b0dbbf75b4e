package com.yx.gather;

/**
 * Receives every result code the SDK reports (1 init, 8 logout, 10/11/33 pay, 34 exit, 37).
 */
public interface SDKListener {
    /**
     * Runs on the main thread when delivered through SDK.onResult.
     */
    void onResult(int code, String msg);
}
