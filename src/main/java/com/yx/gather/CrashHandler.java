package com.yx.gather;

import android.content.Context;

import com.yx.gamesdk.utils.CrashHandlerInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the stack trace of an uncaught crash (and its time) for LogReportUtils to upload at the
 * next init, then hands the crash on to the handler installed before (Bugly's).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Read before this handler is installed, so a crash is still passed on to whichever
        // handler was set before.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The trace is saved first, because the previous handler may end the process.
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        CrashHandlerInfoUtils.saveCrashHandlerInfo(mContext, writer.toString());
        // With no earlier handler, the crash ends here once it is saved.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
