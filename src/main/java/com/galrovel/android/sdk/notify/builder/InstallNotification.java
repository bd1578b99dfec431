/*
 * Notification for a finished download: its content view shows the title, and a click starts
 * ACTION_VIEW on the downloaded file typed as an Android package, so the system offers its
 * installer.
 */
package com.galrovel.android.sdk.notify.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Map;

/**
 * A finished download ("dir", "fileName"); a click opens the file to install it.
 */
public class InstallNotification extends NotifyUtils {

	public InstallNotification(int icon, CharSequence tickerText, long when, boolean autoCancel, boolean clearable,
			Context context, Map msg) {
		super(icon, tickerText, when, autoCancel, clearable);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The path is "dir" joined with "fileName", e.g. /sdcard/dl and game.apk give
		// /sdcard/dl/game.apk.
		intent.setDataAndType(Uri.fromFile(new File((String) msg.get("dir"), (String) msg.get("fileName"))),
				"application/vnd.android.package-archive");
		// Required because the PendingIntent starts the activity from outside any activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getNotification().contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		getNotification().contentView = buildContentView(context, icon, (CharSequence) msg.get("title"), tickerText);
	}
}
