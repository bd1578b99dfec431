package com.talrerix.androidSdk.core;

/**
 * Message types shared with the engine by ordinal; they stay below MiguMsgType's ids.
 */
public enum PlatformMsgType {
	/**
	 * Append new types at the end; inserting or reordering shifts every later ordinal the engine
	 * matches on.
	 */
	EnterGame, ExitGame, Login, LoginFail, Recharge, RechargeFail, ChannelRecharge, ShowMessageBox, ButtonClick,
	ShowVideo, ShowInterstitial, ShowBanner, HideBanner
}
