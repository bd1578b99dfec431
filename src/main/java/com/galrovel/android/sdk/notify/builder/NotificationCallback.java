/*
 * Receives each Notification object once it has been shown.
 */
package com.galrovel.android.sdk.notify.builder;

import android.app.Notification;

public interface NotificationCallback {
	void onNotificationShown(Notification notification);
}
