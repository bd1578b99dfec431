// Stand-in for the Yumi ad SDK's error code (see YumiMedia).
package com.yumi.android.sdk.ads.publish.enumbean;

public enum LayerErrorCode {
	ERROR_NO_FILL("no fill");

	private final String msg;

	LayerErrorCode(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
