// Stand-in for the crash reporter's handler: a small in-process replacement, not the real library.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporter stand-in. Nothing is sent anywhere: logged exceptions go to the device log.
 */
public final class BugSenseHandler {
	private BugSenseHandler() {
	}

	/**
	 * Sets up reporting for the app. The stand-in has nothing to set up.
	 *
	 * @param context android Context of the app
	 * @param apiKey key of the app's reporting account
	 */
	public static void setup(Context context, String apiKey) {
	}

	/**
	 * Reports a caught exception by writing it to the device log as an error.
	 *
	 * @param tag tag the log line is written under
	 * @param e exception to report
	 */
	public static void log(String tag, Exception e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
