/*
 * Static helpers: reading a stream as text, copying a map into a Bundle of strings, and looking up
 * the app's icon and its string resources by name or id.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.content.Context;
import android.os.Bundle;

import com.talrerix.androidSdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class CommonUtils {

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	public static String readStream(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Each pass copies the 0 to 4096 bytes read; -1 from read marks the end of the stream.
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Bytes are decoded only once all are collected, so a multi-byte character split
			// across two buffers still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	/**
	 * The map's entries as strings, for an Intent extra.
	 */
	public static Bundle toBundle(Map map) {
		Bundle bundle = new Bundle();
		for (Object key : map.keySet()) {
			// String.valueOf turns a null key or value into the text "null" instead of failing.
			bundle.putString(String.valueOf(key), String.valueOf(map.get(key)));
		}
		return bundle;
	}

	public static int getStringId(Context context, String name) {
		// Gives 0 when the app has no string resource of that name.
		return Utils.getResByID(context, name, "string");
	}

	public static String getString(Context context, int id) {
		return context.getString(id);
	}
}
