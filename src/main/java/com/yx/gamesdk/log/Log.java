package com.yx.gamesdk.log;

public class Log {

	private static final String TAG = "yx";
	private static boolean DEBUG = true;

	public static void isDebug(boolean isDebug) {
		DEBUG = isDebug;
	}

	public static void i(String tag, String s, Exception e) {
		if (DEBUG)
			android.util.Log.i(tag, s + ":" + e);
	}

	public static void i(String tag, String s) {
		if (DEBUG)
			android.util.Log.i(tag, s);
	}

	public static void i(String s) {
		if (DEBUG)
			android.util.Log.i(TAG, s);
	}

	public static void e(String tag, String s) {
		if (DEBUG)
			android.util.Log.e(tag, s);
	}

	public static void e(String s) {
		if (DEBUG)
			android.util.Log.e(TAG, s);
	}

	public static void e(String tag, String s, Exception e) {
		if (DEBUG)
			android.util.Log.e(tag, s + ":" + e);
	}

	public static void d(String s) {
		if (DEBUG)
			android.util.Log.d(TAG, s);
	}

	public static void d(String tag, String s) {
		if (DEBUG)
			android.util.Log.d(tag, s);
	}

	public static void d(String tag, String s, Exception e) {
		if (DEBUG)
			android.util.Log.d(tag, s + ":" + e);
	}

	public static void w(String s) {
		if (DEBUG)
			android.util.Log.w(TAG, s);
	}

	public static void w(String tag, String s) {
		if (DEBUG)
			android.util.Log.w(tag, s);
	}

	public static void w(String tag, String s, Exception e) {
		if (DEBUG)
			android.util.Log.w(tag, s + ":" + e);
	}
}
