// Stand-in for the Duoku pay SDK's callback (see DKPlatform).
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
