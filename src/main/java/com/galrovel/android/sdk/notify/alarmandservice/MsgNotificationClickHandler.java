package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by a click on a message notification: opens the app with the message ("data") and stops.
 */
public class MsgNotificationClickHandler extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This is null when the package has no launcher activity; then nothing opens, but the
		// service still stops.
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			// Needed to start an activity from a service, which has no task of its own.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null) {
				launch.putExtra("data", intent.getBundleExtra("data"));
			}
			startActivity(launch);
		}
		// This stops the service only if no later start request has arrived since this one.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
