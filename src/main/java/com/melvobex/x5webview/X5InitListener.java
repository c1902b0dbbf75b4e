/*
 * Callbacks X5Init uses to report core installation and init outcome.
 */
package com.melvobex.x5webview;

public interface X5InitListener {
    void onX5CoreInstalled();
    void onInitSuccess();
    void onInitFail();
    void onInitStart();
}
