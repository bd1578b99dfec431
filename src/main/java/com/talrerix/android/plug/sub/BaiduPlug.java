/*
 * Connects the plugin framework to a game platform SDK. onCreate starts SDK initialization, and
 * when the init reply carries function_code 5001 a second game-level init runs. onResume and
 * onPause forward to the SDK's statistics. startPay builds a props item from the current PayInfo
 * and opens the SDK pay center, and its JSON reply becomes a success or failure recharge result.
 * An ExitGame message stores its ParameInfo and starts the SDK exit flow, which reports success to
 * it and ends the process.
 */
package com.talrerix.android.plug.sub;

import android.os.Bundle;
import android.util.Log;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

public class BaiduPlug extends PlugBase {
	/**
	 * Static so the exit callback built in exitGame reaches the ParameInfo stored by onExecution;
	 * if the message carried none, no exit result is reported.
	 */
	private static ParameInfo _exitParame = null;

	@Override
	public void onCreate(Bundle bundle) {
		DKPlatform.getInstance().init(_activity, false, DKPlatformSettings.SdkMode.SDK_BASIC, null, null,
				initcompletelistener);
		_isExit = true;
	}

	@Override
	public void onResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(_activity);
	}

	@Override
	public void onPause() {

		DKPlatform.getInstance().pauseBaiduMobileStatistic(_activity);
	}

	/**
	 * Parses the init reply as JSON; a parse error or a missing function_code is caught and only
	 * printed, which skips the second init.
	 */
	IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
		@Override
		public void onResponse(String paramString) {
			Log.d("GameMainActivity", paramString);
			JSONObject jo = null;
			try {
				jo = new JSONObject(paramString);
				int function_code = jo.getInt("function_code");

				if (function_code == 5001) {
					DKPlatform.getInstance().bdgameInit(_activity, new IDKSDKCallBack() {
						@Override
						public void onResponse(String paramString) {
							Log.d("GameMainActivity", "bggameInit success");
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
		@Override
		public void onResponse(String paramString) {
			Log.d("GamePropsActivity", paramString);
			JSONObject object;
			try {
				object = new JSONObject(paramString);
				int resultCode = object.getInt("function_status_code");
				// Only function_status_code 3010 is reported as success; any other code is a
				// failure carrying that code, and an unparsable reply reports nothing.
				if (resultCode == 3010) {
					DbAndroid.PlugMngr().rechargeResult(ResultType.Success, "支付成功");
				} else {
					DbAndroid.PlugMngr().rechargeResult(ResultType.Fail, "resultMsg:支付失败,resultCode=" + resultCode);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onExecution(int type, Object prems, int premsType) {
		// Message types are compared by enum ordinal; every other type is ignored.
		if (type == PlatformMsgType.ExitGame.ordinal()) {
			if (prems instanceof ParameInfo) {
				_exitParame = (ParameInfo) prems;
			}

			exitGame();
		}
	}

	/*** 退出游戏 **/
	public void exitGame() {
		// The SDK exit call is made on the UI thread whatever thread delivered the message.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DKPlatform.getInstance().bdgameExit(_activity, new IDKSDKCallBack() {
					@Override
					public void onResponse(String paramString) {
						if (_exitParame != null) {
							CallbackResultInfo resultInfo = new CallbackResultInfo(ResultType.Success, "0", "退出游戏");
							_exitParame.GetCallback().CallbackResult(resultInfo);
						}

						// finish followed by System.exit(0) ends the whole process right after the
						// result is reported.
						_activity.finish();
						System.exit(0);
					}
				});
			}// run
		});
	}// exitGame

	// db执行支付
	@Override
	public void startPay() {
		PayInfo pi = _plugInfo.getPayInfo();
		// The price is passed as text via Float.toString, for example 6.0f gives "6.0"; the last
		// argument is a fixed string.
		GamePropsInfo gpi = new GamePropsInfo(pi.get_billingCode(), Float.toString(pi.get_price()), pi.get_name(),
				"userdata");
		DKPlatform.getInstance().invokePayCenterActivity(_activity, gpi, null, null, null, null, RechargeCallback);
	}
}
