// Stand-in for the TuiA ad SDK (an ad service, not rebuilt here): it only records that it started.
package com.db.ta.sdk;

import android.app.Application;
import android.util.Log;

public class TaSDK {
	public static void init(Application application) {
		Log.i("TaSDK", "init " + application.getPackageName());
	}
}
