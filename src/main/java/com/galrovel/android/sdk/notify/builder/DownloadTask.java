/*
 * Runs the resumable download off the UI thread; onPostExecute, back on the UI thread, picks which
 * notification to show from the returned code.
 */
package com.galrovel.android.sdk.notify.builder;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Downloads "url" into "dir"/"fileName", then shows the install notification, or the failed one.
 */
public class DownloadTask extends AsyncTask<Void, Void, Integer> {
	private Context context;
	private Map config;

	public DownloadTask(Context context, Map config) {
		this.context = context;
		this.config = config;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return NotifyUtils.downloadResumable(context, (String) config.get("url"), (String) config.get("dir"),
				(String) config.get("fileName"), null);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Only code 0 counts as finished; any other code shows the failed notification with the
		// same config.
		if (result == 0) {
			NotifyUtils.showInstallNotification(context, config);
		} else {
			NotifyUtils.showDownloadFailedNotification(context, config);
		}
	}
}
