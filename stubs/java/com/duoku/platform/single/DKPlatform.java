// Stand-in for the Baidu/Duoku single-player pay SDK (a billing service, not rebuilt here).
// It answers as the SDK does: init with function_code 5001, exit as confirmed; a pay answers
// unpaid (function_status_code 3015) unless a test calls setPaidForTest(true).
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
	private static final DKPlatform INSTANCE = new DKPlatform();
	private static boolean paid = false;
	private GamePropsInfo lastPay;

	public static DKPlatform getInstance() {
		return INSTANCE;
	}

	/** Only a test's own call makes the next pays succeed. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public GamePropsInfo getLastPay() {
		return lastPay;
	}

	public void init(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode, Object reserved1,
			Object reserved2, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5003}");
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object reserved1, Object reserved2,
			Object reserved3, Object reserved4, IDKSDKCallBack callback) {
		lastPay = props;
		callback.onResponse("{\"function_status_code\":" + (paid ? 3010 : 3015) + "}");
	}
}
