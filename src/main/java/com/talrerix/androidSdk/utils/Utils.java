/*
 * Static app helpers: the version code, an asset's text, resource ids looked up by name, and
 * whether a network is connected.
 */
package com.talrerix.androidSdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrovel.android.sdk.notify.alarmandservice.CommonUtils;

import java.io.IOException;

public class Utils {

	public static int GetGameVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// 1 is returned in place of a real version when the app's own package can't be found.
			return 1;
		}
	}

	/**
	 * The whole asset as text.
	 */
	public static String getAssetsFile(Context context, String fileName) throws IOException {
		// readStream closes the asset stream and decodes it as UTF-8.
		return CommonUtils.readStream(context.getAssets().open(fileName));
	}

	/**
	 * Id of the app's resource by name and type ("layout", "id", "style", ...); 0 when absent.
	 */
	public static int getResByID(Context context, String name, String type) {
		// getIdentifier searches by name in this app's package, so it finds resources that have no
		// R constant at compile time.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and counts as offline; a network that is present but not
		// connected is also false.
		return info != null && info.isConnected();
	}
}
