/*
 * Runs a task once after a delay in milliseconds, ignoring a null task or a delay of zero or less.
 */
package com.melvobex.x5webview;

import android.os.Handler;

public class TimerUtil {

	private Handler mHandler;

	public TimerUtil() {
		super();
	}

	public void startTimer(Runnable runnable, long time) {

		if (runnable == null) {

			return;
		}

		if (time <= 0) {
			return;
		}

		// Created on first use, so the first call must come from a thread with a Looper.
		if (mHandler == null) {
			mHandler = new Handler();
		}

		mHandler.postDelayed(runnable, time);

	}
}
