/*
 * Wraps android.util.Log behind one static switch: each method writes only while DEBUG is true,
 * and it uses the fixed "yx" tag when no tag is given.
 */
package com.yx.gamesdk.log;

public class Log {

	private static final String TAG = "yx";
	/**
	 * Starts true, so output stays on until isDebug(false) is called; the flag is shared by every
	 * caller in the process.
	 */
	private static boolean DEBUG = true;

	public static void isDebug(boolean isDebug) {
		DEBUG = isDebug;
	}

	/**
	 * The three-argument variants append ":" and the exception's toString(), not its stack trace;
	 * a null exception adds ":null".
	 */
	public static void i(String tag, String msg, Exception e) {
		if (DEBUG)
			android.util.Log.i(tag, msg + ":" + e);
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			android.util.Log.i(tag, msg);
	}

	public static void i(String msg) {
		if (DEBUG)
			android.util.Log.i(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			android.util.Log.e(tag, msg);
	}

	public static void e(String msg) {
		if (DEBUG)
			android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg, Exception e) {
		if (DEBUG)
			android.util.Log.e(tag, msg + ":" + e);
	}

	public static void d(String msg) {
		if (DEBUG)
			android.util.Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Exception e) {
		if (DEBUG)
			android.util.Log.d(tag, msg + ":" + e);
	}

	public static void w(String msg) {
		if (DEBUG)
			android.util.Log.w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG)
			android.util.Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Exception e) {
		if (DEBUG)
			android.util.Log.w(tag, msg + ":" + e);
	}
}
