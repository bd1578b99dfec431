// Small working replacement for the e7appsdk helpers (see MapBuilder): posts the body of the
// params to their url on a background thread and hands the reply to the WebTask. The dialog and
// retry options of the original are taken and not used.
package com.e7studio.android.e7appsdk.utils;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class WebTaskHandler {
	private final WebTask task;

	public WebTaskHandler(Activity activity, WebTask task, boolean showDialog, boolean cancelable, String dialogText,
			int retries, boolean encrypt, boolean cache) {
		this.task = task;
	}

	public void execute(final Map<String, Object> params) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				String message = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL((String) params.get("url")).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(((String) params.get("body")).getBytes("UTF-8"));
					out.close();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					result = bytes.toString("UTF-8");
				} catch (Exception e) {
					message = String.valueOf(e.getMessage());
				}
				task.doTask(result, message);
			}
		}.start();
	}
}
