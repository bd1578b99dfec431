// Stand-in for the Yumi ad SDK's interstitial (see YumiMedia).
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.util.Log;

import com.yumi.android.sdk.ads.publish.listener.IYumiInterstititalListener;

public class YumiInterstitial {
	private IYumiInterstititalListener listener;
	private boolean showing;

	public YumiInterstitial(Activity activity, String appId, boolean autoRequest) {
	}

	public void setChannelID(String channelId) {
	}

	public void setVersionName(String versionName) {
	}

	public void requestYumiInterstitial() {
	}

	public void setInterstitialEventListener(IYumiInterstititalListener listener) {
		this.listener = listener;
		// Reports the ad ready at once in this stub; the Yumi SDK reports it only after loading
		// one.
		listener.onInterstitialPrepared();
	}

	public void showInterstitial(boolean delay) {
		showing = true;
		Log.i("Yumi", "showInterstitial");
		listener.onInterstitialExposure();
	}

	/** A back press closes a showing interstitial and is consumed. */
	public boolean onBackPressed() {
		boolean consumed = showing;
		showing = false;
		Log.i("Yumi", "interstitial back " + consumed);
		if (consumed) {
			listener.onInterstitialClosed();
		}
		return consumed;
	}

	public void onDestory() {
		Log.i("Yumi", "interstitial destroyed");
	}
}
