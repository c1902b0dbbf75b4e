/*
 * Writes timestamped log lines to a given stream, each with the thread name, type/tag, message and
 * any stack trace; a null stream gets nothing.
 */
package com.yx.gamesdk.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelper {
	private void log() {

	}

	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance is used only inside the
	 * synchronized log method.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd kk:mm:ss.SSS");

	public static synchronized void log(final PrintStream writer, final String type, final String tag, final String msg, final Throwable t) {
		if (writer != null) {
			writer.println("[" + sdf.format(new Date()) + "] " + String.format("%-10s ", Thread.currentThread().getName()) + type + "/" + tag + " " + msg);
			if (t != null) {
				t.printStackTrace(writer);
			}
			writer.flush();
		}
	}
	
}
