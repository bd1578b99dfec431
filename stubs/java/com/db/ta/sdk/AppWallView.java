// Stand-in for the TuiA ad SDK's app wall (see TaSDK): a plain view that keeps the ad id it was
// asked to load and tells its listener the ad arrived.
package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AppWallView extends View {
	private TmListener listener;
	private int adId;

	public AppWallView(Context context) {
		super(context);
	}

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(TmListener listener) {
		this.listener = listener;
	}

	public void loadAd(int adId) {
		this.adId = adId;
		Log.i("TaSDK", "loadAd " + adId);
		if (listener != null) {
			listener.onReceiveAd();
		}
	}

	public int getAdId() {
		return adId;
	}
}
