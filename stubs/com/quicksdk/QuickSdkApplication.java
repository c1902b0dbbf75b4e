// Stand-in for QuickSDK (com.quicksdk), the third-party sign-in and billing channel SDK, which is not
// part of this tree.
package com.quicksdk;

import android.app.Application;

/**
 * Stands in for QuickSDK's Application base class; the stand-in needs no process-level setup.
 */
public class QuickSdkApplication extends Application {
}
