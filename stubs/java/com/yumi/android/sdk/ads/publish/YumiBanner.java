// Stand-in for the Yumi ad SDK's banner (see YumiMedia): shows or hides its container.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.yumi.android.sdk.ads.publish.enumbean.AdSize;

public class YumiBanner {
	private FrameLayout container;

	public YumiBanner(Activity activity, String appId, boolean autoRequest) {
	}

	public void setChannelID(String channelId) {
	}

	public void setVersionName(String versionName) {
	}

	public void setBannerContainer(FrameLayout container, AdSize size) {
		this.container = container;
	}

	/**
	 * Loads no ad in this stub, unlike the Yumi SDK, which requests a banner to show.
	 */
	public void requestYumiBanner() {
	}

	public void resumeBanner() {
		container.setVisibility(View.VISIBLE);
		Log.i("Yumi", "banner shown");
	}

	public void dismissBanner() {
		container.setVisibility(View.GONE);
		Log.i("Yumi", "banner hidden");
	}

	public void onDestroy() {
		Log.i("Yumi", "banner destroyed");
	}
}
