package com.galrovel.migupopstar.bd;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Helpers for the tests: the engine stand-in's log, waiting, no network. */
public class TestApp {

	/** What reached the engine stand-in, in order. */
	public static List<String> engine() {
		List<String> messages = new ArrayList<>();
		// Messages for the engine are logged under the "Engine" tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine")) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only an exact message matches.
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs tasks that background threads posted to the main looper. The sleep gives those
			// threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void noNetwork() {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// No active network info means there is no network.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

}
