/*
 * Tests for the redeem-code SDK against the local GameServer. initSDK asks the server whether
 * redeeming is open and reports through onCompleteInit. getConvert posts a signed code and hands
 * the server's reply to onComplete. Answers go into a thread-safe list, since replies may come
 * from worker threads.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrovel.standin.StartApp;
import com.galrovel.convertsdk.ConvertEncrypter;
import com.galrovel.convertsdk.ConvertSDK;
import com.galrovel.standin.GameServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertSDKTest {
	private final List<String> answers = new CopyOnWriteArrayList<>();
	private final ConvertSDK.ConvertCallBack callback = new ConvertSDK.ConvertCallBack() {
		@Override
		public void onComplete(String iserror) {
			answers.add("complete " + iserror);
		}

		@Override
		public void onCompleteInit(String iserror) {
			answers.add("init " + iserror);
		}
	};
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		GameServer.start();
		activity = StartApp.launch();
	}

	@Test
	public void initAsksTheServerWithTheConfigIds() {
		GameServer.answer("/cdkey3/api_android_open.php", 200, "1");
		ConvertSDK.initSDK(activity, callback);
		// Init reports at once with the server's body: "1" is already in the list when the call
		// returns.
		assertEquals("[init 1]", answers.toString());
		GameServer.Request request = GameServer.requests().get(0);
		assertEquals("service.example", request.host);
		// The query carries the game and channel ids from the config and the app's version name.
		assertEquals("/cdkey3/api_android_open.php?gameid=1042&channelid=zy227&ver=1.3.0", request.uri);
	}

	@Test
	public void initAnswersZeroOnAServerErrorOrWithoutNetwork() {
		GameServer.answer("/cdkey3/api_android_open.php", 500, "");
		ConvertSDK.initSDK(activity, callback);
		TestApp.noNetwork();
		ConvertSDK.initSDK(activity, callback);
		// A 500 reply and a missing network both report "0"; without a network no request is made,
		// so only one request is logged.
		assertEquals("[init 0, init 0]", answers.toString());
		assertEquals(1, GameServer.requests().size());
	}

	@Test
	public void redeemPostsTheSignedCodeAndHandsOnTheAnswer() throws Exception {
		GameServer.answer("/cdkey3/api_android_open.php", 200, "1");
		GameServer.answer("/cdkey3/cdkey3/cdkey3in.php", 200, "{\"status\":1,\"gift\":\"gold_10\"}");
		ConvertSDK.initSDK(activity, callback);
		ConvertSDK.getConvert(activity, "ABCD1234", callback);
		// The redeem reply comes from a worker thread, so the test waits for the second entry.
		TestApp.await(() -> answers.size() == 2);
		assertEquals("complete {\"status\":1,\"gift\":\"gold_10\"}", answers.get(1));

		GameServer.Request request = GameServer.requests().get(1);
		assertEquals("/cdkey3/cdkey3/cdkey3in.php", request.uri);
		JSONObject body = new JSONObject(request.body);
		JSONObject data = body.getJSONObject("data");
		assertEquals("1042", data.getString("gameID"));
		assertEquals("zy227", data.getString("channelID"));
		assertEquals("android", data.getString("devicetype"));
		assertEquals("1.3.0", data.getString("versionID"));
		assertEquals("ABCD1234", data.getString("cdkey"));
		// ts is in milliseconds and may differ from the test's clock by up to 10 seconds.
		assertTrue(Math.abs(data.getLong("ts") - System.currentTimeMillis()) < 10000);
		// sign is the lowercase MD5 of gameID, channelID, device, the code and the salt, joined in
		// that order.
		String md5 = ConvertEncrypter.doMD5EncodeWithLowercase("1042zy227" + data.getString("device") + "ABCD1234YOUR_SIGN_SALT");
		assertEquals(md5, body.getString("sign"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ConvertEncrypter.doMD5EncodeWithLowercase("abc"));
	}

	@Test
	public void redeemWithoutIdsOrNetwork() {
		// An empty gameID answers 0 and a missing network answers -1; neither case sends a
		// request.
		ConvertSDK.gameID = "";
		ConvertSDK.getConvert(activity, "ABCD1234", callback);
		TestApp.noNetwork();
		ConvertSDK.getConvert(activity, "ABCD1234", callback);
		assertEquals("[complete 0, complete -1]", answers.toString());
		assertTrue(GameServer.requests().isEmpty());
	}
}
