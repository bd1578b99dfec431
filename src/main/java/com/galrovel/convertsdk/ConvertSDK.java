/*
 * Reads game and channel IDs from an XML asset into shared static fields, checks connectivity,
 * then contacts a server and reports the outcome through one static callback. initSDK must run
 * first: it parses the config and fires onCompleteInit, and getConvert later relies on the IDs it
 * stored, answering "0" if either is still empty. Initialization fetches a plain-text reply with a
 * blocking HTTP GET. Redemption builds a signed JSON payload from the IDs, device IMEI, app
 * version, code and timestamp, and hands it to a web task that reports through onComplete.
 */
package com.galrovel.convertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Xml;

import com.e7studio.android.e7appsdk.utils.JSONBuilder;
import com.e7studio.android.e7appsdk.utils.MapBuilder;
import com.e7studio.android.e7appsdk.utils.PhoneInfoHandler;
import com.e7studio.android.e7appsdk.utils.WebParamsMapBuilder;
import com.e7studio.android.e7appsdk.utils.WebTask;
import com.e7studio.android.e7appsdk.utils.WebTaskHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ConvertSDK {
	/**
	 * initSDK and getConvert both overwrite this field, and the web task reads it only when its
	 * reply arrives, so a later registration receives an earlier request's result.
	 */
	public static ConvertCallBack convertCallback;
	public static String url;
	/**
	 * These stay empty until convertpullxml finds a matching tag with text; an empty value makes
	 * both public entry points answer "0" without contacting the server.
	 */
	public static String gameID = "";
	public static String channelID = "";
	public static Boolean show = false;
	public final static String Encoding = "utf-8";

	/**
	 * Results arrive as strings: "0" marks failure in both methods, and onComplete also uses "-1"
	 * when there is no usable network.
	 */
	public static abstract class ConvertCallBack {
		abstract public void onComplete(String iserror);

		abstract public void onCompleteInit(String iserror);
	}

	public static int TimeOut = 3000;

	/**
	 * Only the first element of each address array is ever read.
	 */
	public final static String[] ServerAddr = { "http://service.example/cdkey3/api_android_open.php" };

	public final static String[] convert_url = { "http://service.example/cdkey3/cdkey3/cdkey3in.php" };

	public static void initSDK(Activity activity,
			ConvertCallBack callback) {
		convertCallback = callback;
		InputStream in = null;
		try {
			in = activity.getAssets().open("GalrovelConfig.xml");
			convertpullxml(in);
		} catch (IOException e) {
			// Parse and I/O failures are only printed, so execution continues with whatever IDs
			// were read before the error, and the empty-ID check below then decides the outcome.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Detecting intelligent(检测手机无网络、没有网络连接)
		ConnectivityManager cManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network and an unavailable one are both reported as "0", the same code used
		// for missing IDs.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null) {
			convertCallback.onCompleteInit("0");
		} else {
			if (info.isAvailable()) {
				if (gameID.equals("") || channelID.equals("")) {
					convertCallback.onCompleteInit("0");
				} else {
					getConvertInit(activity);
				}
			} else {
				convertCallback.onCompleteInit("0");
			}
		}
	}

	public static void getConvertInit(Activity activity) {
		// With gameID 12, channelID 3 and version 1.0, the query becomes
		// ?gameid=12&channelid=3&ver=1.0.
		String url = ServerAddr[0] + "?" + "gameid=" + gameID + "&" + "channelid="
				+ channelID + "&" + "ver="
				+ getAppVersionName(activity);
		String isinit = getServerBillingData(url, Encoding);
		// A null reply means getServerBillingData has already sent "0", for a non-200 status or an
		// exception, so returning here avoids a second onCompleteInit.
		if (isinit == null) {
			return;
		} else {
			// The server body, joined from its lines, is passed on unchanged as the init result.
			convertCallback.onCompleteInit(isinit);
		}
	}

	/**
	 * Blocks the calling thread for the whole request and concatenates every line with the line
	 * breaks dropped, so a body "a\nb" returns "ab"; a 200 reply with an empty body returns "",
	 * not null.
	 */
	private static String getServerBillingData(String urlStr,
			String encodingString) {
		StringBuffer sb = new StringBuffer();
		String str = null;
		URL url = null;
		HttpURLConnection httpConnection = null;
		InputStream in = null;
		BufferedReader buff = null;
		InputStreamReader isr = null;
		try {
			url = new URL(urlStr);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(TimeOut);
			// getResponseCode itself connects and sends the request, so the timeout has to be set
			// before this call.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = httpConnection.getInputStream();
				isr = new InputStreamReader(in, encodingString);
				buff = new BufferedReader(isr);
				String s = null;
				while ((s = buff.readLine()) != null) {
					sb.append(s);
				}
				str = sb.toString();
			} else {
				convertCallback.onCompleteInit("0");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e("ConvertSDK", "getServerBillingData1:" + e.getMessage());
			convertCallback.onCompleteInit("0");
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ConvertSDK", "getServerBillingData2:" + e.getMessage());
			convertCallback.onCompleteInit("0");
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ConvertSDK", "getServerBillingData3:" + e.getMessage());
			convertCallback.onCompleteInit("0");
			return null;
		}finally {
			if (httpConnection != null)
				httpConnection.disconnect();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buff != null) {
				try {
					buff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	public static String versionName = "";

	/**
	 * Also caches the result in the static versionName; if the lookup throws, it returns whatever
	 * that field held before, initially "".
	 */
	public static String getAppVersionName(Activity activity) {
		try {
			// ---get the package info---
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty version name is returned as "", although a null stays stored in the
			// field.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	public static void getConvert(Activity activity, String cdkey,
			ConvertCallBack callback) {
		// Unlike init, a missing or unavailable network is reported as "-1" while empty IDs give
		// "0", so callers can tell the two apart.
		convertCallback = callback;
		// Detecting intelligent(检测手机无网络、没有网络连接)
		ConnectivityManager cManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null) {
			convertCallback.onComplete("-1");
		} else {
			if (info.isAvailable()) {
				if (gameID.equals("") || channelID.equals("")) {
					convertCallback.onComplete("0");
				} else {
					convert(activity, cdkey);
				}
			} else {
				convertCallback.onComplete("-1");
			}
		}
	}

	/**
	 * 兑换码接口
	 */
	private static void convert(final Activity activity, String cdkey) {
		long ts = System.currentTimeMillis();

		// 获取手机的imei码
		String deviceToken = PhoneInfoHandler.getIMEI(activity);// IMEI

		// The signed string is the IDs, device token and code concatenated in this order, then a
		// fixed suffix; reordering them changes the signature, and ts is sent but not signed.
		String signString = ConvertEncrypter.doMD5EncodeWithLowercase(gameID
				+ channelID + deviceToken + cdkey + "YOUR_SIGN_SALT");
		WebTaskHandler handler = new WebTaskHandler(activity,
				new WebTask() {
					@Override
					public void doTask(final String result,
							String message) {
						// A null result is delivered on the UI thread, while a non-null one is
						// delivered on whatever thread runs doTask.
						if (result == null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									convertCallback.onComplete(result);
								}
							});

						} else {
							convertCallback.onComplete(result);
						}
					}
				}, true, false, null, -1, false, false);
		// The payload nests the seven fields under "data" beside "sign", with ts as the decimal
		// string of the epoch milliseconds captured above.
		Map<String, Object> params = WebParamsMapBuilder
				.buildParams(
						convert_url[0],
						JSONBuilder
								.buildJSON(
										MapBuilder
												.buildMap(
														new String[] { "data",
																"sign" },
														new Object[] {
																MapBuilder
																		.buildMap(
																				new String[] {
																						"gameID",
																						"channelID",
																						"device",
																						"devicetype",
																						"versionID",
																						"cdkey",
																						"ts" },
																				new String[] {
																						gameID,
																						channelID,
																						deviceToken,
																						"android",
																						getAppVersionName(activity),
																						cdkey,
																						String.valueOf(ts) }),
																signString })).toString());
		handler.execute(params);
	}

	/**
	 * Only the text event directly after a GameID or ChannelID start tag is read, a later
	 * duplicate tag overwrites the earlier value, and the stream is left for the caller to close.
	 */
	public static void convertpullxml(InputStream in) throws Exception {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8"); // 为Pull解析器设置要解析的XML数据
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if (pullParser.getName().equals("GameID")) {
					// For an empty element the next event is the end tag, whose getText is null,
					// so the previous value is kept.
					pullParser.next();
					if (pullParser.getText() != null) {
						gameID = pullParser.getText();
					}

				} else if (pullParser.getName().equals("ChannelID")) {
					pullParser.next();
					if (pullParser.getText() != null) {
						channelID = pullParser.getText();
					}
				}
				break;

			}
			// This also steps past the text already consumed above, which is harmless because only
			// start tags are examined.
			event = pullParser.next();
		}
	}
}
