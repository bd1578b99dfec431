/*
 * Shows a full-screen ad wall over the host activity. onApplicationOnCreate initializes the ad SDK
 * with the Application. onCreate inflates an overlay that starts invisible, finds the AppWallView
 * in it, and preloads an ad whose id comes from ADNUM in an asset XML config, with 1442 as the
 * fallback. The ButtonClick message "showTuiBa" reloads the ad and reveals the overlay on the UI
 * thread, and "hideTuiBa" hides it.
 */
package com.talrerix.android.plug.sub;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.db.ta.sdk.AppWallView;
import com.db.ta.sdk.TaSDK;
import com.db.ta.sdk.TmListener;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.utils.Utils;
import com.talrerix.androidSdk.utils.XmlLoader;

public class TuiAPlug extends PlugBase {
	private AppWallView mAppWallView;
	private View contentView = null;
	/**
	 * Holds the ADNUM text read in onCreate; onExecution reuses it, and a null or empty value
	 * selects the fixed id 1442.
	 */
	private String adNum = "";

	// Loads the 'tongdun_db' native library when the class is initialized.
	static {

		// If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
		// and the plugin cannot be constructed.
		System.loadLibrary("tongdun_db");
	}

	public TuiAPlug() {
	}

	/**
	 * The context is cast to Application, so any other Context type throws ClassCastException.
	 */
	@Override
	public void onApplicationOnCreate(Context paramContext) {
		// 面板广告初始化
		TaSDK.init((Application) paramContext);
	}

	@Override
	public void onCreate(Bundle bundle) {
		contentView = _activity.getLayoutInflater().inflate(Utils.getResByID(_activity, "activity_dobber", "layout"), null);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP;
		// Added at the top with wrap-content size, then made invisible so the ad view exists and
		// can load before it is shown.
		_activity.addContentView(contentView, layoutParams);
		contentView.setVisibility(View.INVISIBLE);
		// 全屏广告控件的实例
		mAppWallView = contentView.findViewById(Utils.getResByID(_activity, "appwall1", "id"));
		// 全屏广告加载监听
		mAppWallView.setAdListener(new TmListener() {
			@Override
			public void onReceiveAd() {

			}

			@Override
			public void onFailedToReceiveAd() {

			}

			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onCloseClick() {

			}

			@Override
			public void onAdClick() {

			}

			@Override
			public void onAdExposure() {

			}
		});

		// 获取全屏广告
		XmlLoader config = new XmlLoader(_activity, "assets/GalrovelConfig.xml");
		adNum = config.GetTagName("ADNUM");
		if (adNum != null && !adNum.equals("")) {
			// A non-numeric ADNUM makes parseInt throw NumberFormatException out of onCreate.
			int adId = Integer.parseInt(adNum);
			mAppWallView.loadAd(adId);
		} else {
			mAppWallView.loadAd(1442);
		}
	}

	@Override
	public void onExecution(int type, Object prems, int premsType) {
		if (type == PlatformMsgType.ButtonClick.ordinal()) {
			// For ButtonClick the payload is cast to String, so a payload of another type throws
			// ClassCastException.
			String msg = (String) prems;
			if (msg.equals("showTuiBa")) {
				if (adNum == null || adNum.equals("")) {
					// Each show request loads the ad again before revealing the overlay, and the
					// work is posted to the UI thread because views are touched.
					_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAppWallView.loadAd(1442);
							contentView.setVisibility(View.VISIBLE);

						}
					});
				} else {
					_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int adId = Integer.parseInt(adNum);
							mAppWallView.loadAd(adId);
							contentView.setVisibility(View.VISIBLE);

						}
					});
				}

			}

			if (msg.equals("hideTuiBa")) {
				// Hiding uses GONE and runs on the calling thread, unlike the show path.
				contentView.setVisibility(View.GONE);
			}
		}
	}
}
