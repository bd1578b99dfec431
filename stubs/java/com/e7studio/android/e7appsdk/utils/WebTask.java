// Small working replacement for the e7appsdk helpers (see MapBuilder): what to do with a reply;
// result is null when the request failed, with the reason in message.
package com.e7studio.android.e7appsdk.utils;

public interface WebTask {
	void doTask(String result, String message);
}
