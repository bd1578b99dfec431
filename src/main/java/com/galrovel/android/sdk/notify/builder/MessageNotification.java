/*
 * Server message notification: only the content view is set here; autoCancel and clearable go to
 * the base constructor, and no content intent is set.
 */
package com.galrovel.android.sdk.notify.builder;

import android.content.Context;

import java.util.Map;

/**
 * A server message ("title", "msg"); NotifyUtils.showMessageNotification sets its click.
 */
public class MessageNotification extends NotifyUtils {

	public MessageNotification(int icon, CharSequence tickerText, long when, boolean autoCancel, boolean clearable,
			Context context, Map msg) {
		super(icon, tickerText, when, autoCancel, clearable);
		getNotification().contentView = buildContentView(context, icon, (CharSequence) msg.get("title"), tickerText);
	}
}
