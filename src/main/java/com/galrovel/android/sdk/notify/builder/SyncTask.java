package com.galrovel.android.sdk.notify.builder;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Polls the message server: posts every config entry but "url" and "interval" to "url", shows each
 * &lt;msg&gt; of the XML answer as a notification and records the polling state; the next poll is
 * due "interval" ms later.
 */
public class SyncTask extends AsyncTask<Void, Void, RequestResult> {
	private Context context;
	private Map config;

	public SyncTask(Context context, Map config) {
		this.context = context;
		this.config = config;
	}

	@Override
	protected RequestResult doInBackground(Void... params) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		for (Object key : config.keySet()) {
			// "url" and "interval" only drive the poll and are never posted as fields.
			if (!"url".equals(key) && !"interval".equals(key)) {
				names.add(String.valueOf(key));
				values.add(String.valueOf(config.get(key)));
			}
		}
		// Names and values are kept in step, so index i of one pairs with index i of the other.
		return NotifyUtils.postRequest(context, (String) config.get("url"), names.toArray(new String[0]),
				values.toArray(new String[0]));
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		// A failed request skips parsing, but it still reschedules the poll and counts as a
		// failure.
		boolean success = result.getCode() == 0;
		if (success) {
			try {
				Object msgs = NotifyUtils.parseXml(new ByteArrayInputStream(result.getBody().getBytes("UTF-8"))).get("msg");
				// The "msg" entry may be a List of messages or a single Map; anything else, or no
				// entry, shows nothing.
				List list = msgs instanceof List ? (List) msgs : new ArrayList();
				if (msgs instanceof Map) {
					list.add(msgs);
				}
				for (Object msg : list) {
					NotifyUtils.showMessageNotification(context, (Map) msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A bad body or a failing notification makes the whole poll a failure, even if
				// some notifications were already shown.
				success = false;
			}
		}
		// "interval" must hold whole milliseconds; a missing or non-numeric value throws here.
		long interval = Long.parseLong(String.valueOf(config.get("interval")));
		// Success resets the failure count to 0, and each failure adds one. With an interval of
		// 60000, the next poll is due one minute from now.
		NotifyUtils.savePollingState(context, System.currentTimeMillis() + interval, success,
				success ? 0 : NotifyUtils.getPollingFailedNum(context) + 1);
	}
}
