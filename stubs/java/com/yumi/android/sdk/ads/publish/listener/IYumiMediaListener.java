// Stand-in for the Yumi ad SDK's video listener (see YumiMedia).
package com.yumi.android.sdk.ads.publish.listener;

public interface IYumiMediaListener {
	void onMediaExposure();

	void onMediaClosed();

	void onMediaClicked();

	void onMediaIncentived();
}
