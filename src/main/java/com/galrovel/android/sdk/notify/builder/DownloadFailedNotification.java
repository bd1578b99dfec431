/*
 * Failure notification: its content view shows the message's "title" with the ticker text, and the
 * base class holds the Notification.
 */
package com.galrovel.android.sdk.notify.builder;

import android.content.Context;

import java.util.Map;

/**
 * A download that did not finish.
 */
public class DownloadFailedNotification extends NotifyUtils {

	public DownloadFailedNotification(int icon, CharSequence tickerText, long when, Context context, Map msg) {
		super(icon, tickerText, when);
		getNotification().contentView = buildContentView(context, icon, (CharSequence) msg.get("title"), tickerText);
	}
}
