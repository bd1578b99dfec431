// Stand-in for the Yumi ad SDK's banner size (see YumiMedia).
package com.yumi.android.sdk.ads.publish.enumbean;

public enum AdSize {
	BANNER_SIZE_AUTO
}
