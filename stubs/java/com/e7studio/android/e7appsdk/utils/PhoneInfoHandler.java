// Small working replacement for the e7appsdk helpers (see MapBuilder): the device id, "" when
// the phone gives none.
package com.e7studio.android.e7appsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoHandler {
	public static String getIMEI(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
