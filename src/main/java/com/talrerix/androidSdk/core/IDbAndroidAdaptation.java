package com.talrerix.androidSdk.core;

/**
 * Implemented by the game activity: platform messages after the plugs, and messages from the plugs.
 */
public interface IDbAndroidAdaptation {
	void onExecution(int what, Object obj, int arg1);

	void SendPlatformMessage(int msgType, String prmes);
}
