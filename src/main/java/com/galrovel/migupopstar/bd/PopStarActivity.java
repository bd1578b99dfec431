package com.galrovel.migupopstar.bd;

import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.DbAndroidBase;

/**
 * The game's activity: loads the engine and hands the plugs' messages on to it.
 */
public class PopStarActivity extends DbAndroidBase {
	static {
		// Runs when the class loads, before any native call into the engine can be made from it.
		System.loadLibrary("game");
	}

	@Override
	public void SendPlatformMessage(int msgType, String prmes) {
		// Messages from the plugs go to the engine unchanged.
		DbAndroid.nativeMessage(msgType, prmes);
	}
}
