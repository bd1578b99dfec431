// Stand-in for the Yumi ad SDK (an ad service, not rebuilt here): the rewarded video. Showing it
// reports the reward to its listener at once, as a watched video does.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.util.Log;

import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

public class YumiMedia {
	private IYumiMediaListener listener;

	public YumiMedia(Activity activity, String appId) {
		Log.i("Yumi", "media " + appId);
	}

	public void setChannelID(String channelId) {
	}

	public void setVersionName(String versionName) {
	}

	public void requestYumiMedia() {
	}

	public void setMediaEventListner(IYumiMediaListener listener) {
		this.listener = listener;
	}

	public void showMedia() {
		Log.i("Yumi", "showMedia");
		if (listener != null) {
			listener.onMediaExposure();
			listener.onMediaIncentived();
			listener.onMediaClosed();
		}
	}

	public void onDestory() {
		Log.i("Yumi", "media destroyed");
	}
}
