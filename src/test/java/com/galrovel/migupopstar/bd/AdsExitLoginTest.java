/*
 * Robolectric tests that drive platform messages through DbAndroid and check what reaches the
 * engine, the ad plug's log, the app wall view and the exit and login callbacks. A message goes in
 * through ReceivePlatformMessage with the enum's ordinal, and TestApp.idle then runs the queued
 * work so its effects can be asserted. TestApp.engine lists, in order, the strings sent to the
 * engine. Each test first launches the app through StartApp or a Robolectric activity controller.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import com.galrovel.standin.StartApp;
import com.db.ta.sdk.AppWallView;
import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.talrerix.androidSdk.type.LoginResultInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsExitLoginTest {
	/**
	 * Collects each CallbackResultInfo passed to a callback through answers::add, in the order
	 * they arrive.
	 */
	private final List<CallbackResultInfo> answers = new ArrayList<>();

	/**
	 * Drains queued main-thread work after posting, so the reply is recorded before the next
	 * assertion.
	 */
	private static void send(String prms, PlatformMsgType type) {
		DbAndroid.ReceivePlatformMessage(prms, type.ordinal());
		TestApp.idle();
	}

	@Test
	public void videoRewardComesBackWithItsTag() throws Exception {
		StartApp.launch();
		// Two rewarded videos asked for back to back each return with their own tag, in request
		// order: the engine's last two entries are tag1, then tag2.
		send("tag1", PlatformMsgType.ShowVideo);
		send("tag2", PlatformMsgType.ShowVideo);
		int video = PlatformMsgType.ShowVideo.ordinal();
		List<String> engine = TestApp.engine();
		assertEquals("nativeMessage " + video + " tag2", engine.get(engine.size() - 1));
		assertEquals("nativeMessage " + video + " tag1", engine.get(engine.size() - 2));
	}

	@Test
	public void interstitialBannerBackAndDestroy() {
		// setup() runs create, start and resume, so the ad plug gets its lifecycle calls before
		// any message arrives.
		ActivityController<PopStarActivity> controller = Robolectric.buildActivity(PopStarActivity.class).setup();
		send("", PlatformMsgType.ShowInterstitial);
		assertTrue(TestApp.logged("Yumi", "showInterstitial"));
		// A back press while an interstitial is up is handled and logged by the plug.
		controller.get().onBackPressed();
		assertTrue(TestApp.logged("Yumi", "interstitial back true"));
		send("", PlatformMsgType.ShowBanner);
		assertTrue(TestApp.logged("Yumi", "banner shown"));
		// Tearing down the activity must destroy the media, interstitial and banner parts, as the
		// three log lines show.
		controller.pause().stop().destroy();
		assertTrue(TestApp.logged("Yumi", "media destroyed"));
		assertTrue(TestApp.logged("Yumi", "interstitial destroyed"));
		assertTrue(TestApp.logged("Yumi", "banner destroyed"));
	}

	@Test
	public void appWallLoadsAdNumShowsAndHides() throws Exception {
		Activity activity = StartApp.launch();
		AppWallView wall = activity.findViewById(R.id.appwall1);
		View panel = (View) wall.getParent();
		// 2087 is the id the app wall takes from the build's ADNUM.
		assertEquals(2087, wall.getAdId());
		// The wall's parent panel starts hidden, turns visible on showTuiBa and GONE, not
		// INVISIBLE, on hideTuiBa.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		send("showTuiBa", PlatformMsgType.ButtonClick);
		assertEquals(View.VISIBLE, panel.getVisibility());
		send("hideTuiBa", PlatformMsgType.ButtonClick);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void appWallFallsBackTo1442WithoutAdNum() throws Exception {
		// a build whose GalrovelConfig.xml leaves ADNUM empty
		File apk = File.createTempFile("build", ".apk");
		// A temporary package holding only the config entry; pointing publicSourceDir at it makes
		// the config reader load this file.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/GalrovelConfig.xml"));
			zip.write("<config><infos><GameID>1042</GameID><ChannelID>zy227</ChannelID><ADNUM></ADNUM></infos></config>"
					.getBytes("UTF-8"));
		}
		RuntimeEnvironment.getApplication().getApplicationInfo().publicSourceDir = apk.getPath();
		AppWallView wall = StartApp.launch().findViewById(R.id.appwall1);
		// With ADNUM empty the wall falls back to id 1442 and can still be shown.
		assertEquals(1442, wall.getAdId());
		send("showTuiBa", PlatformMsgType.ButtonClick);
		assertEquals(View.VISIBLE, ((View) wall.getParent()).getVisibility());
	}

	@Test
	public void exitRunsTheSdkExitThenAnswersAndFinishes() throws Exception {
		Activity activity = StartApp.launch();
		// A plug reports the exit flag, so exitGame takes the SDK exit path.
		assertTrue(DbAndroid.PlugMngr().getIsExit());
		// The security manager turns System.exit into an exception so the test JVM survives;
		// overriding checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The Success answer and finish() must come before System.exit(0), because the test
			// only sees them after the exit is blocked.
			DbAndroid.exitGame(answers::add);
			TestApp.idle();
			fail("the process should exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without the exit block.
			System.setSecurityManager(null);
		}
		assertEquals(ResultType.Success, answers.get(0).get_result());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginReachesEveryPlugAndItsResultTheCallerOrEngine() throws Exception {
		// Registered before launch so it is among the plugs that get the Login message.
		RecordingPlug plug = RecordingPlug.register();
		StartApp.launch();
		DbAndroid.Login("qq", answers::add);
		// The last call the plug saw is onExecution with the Login ordinal and its parameters.
		assertTrue(plug.calls.get(plug.calls.size() - 1).startsWith("exec " + PlatformMsgType.Login.ordinal() + " "));

		LoginResultInfo ok = new LoginResultInfo(ResultType.Success, "0", "ok");
		// When ParameInfo carries a callback, the result reaches that callback as the same object.
		DbAndroid.PlugMngr().loginResult(ok, new ParameInfo("qq", answers::add));
		assertEquals(ok, answers.get(0));

		// With no callback, success goes to the engine as a Login message carrying the channel
		// name.
		DbAndroid.PlugMngr().loginResult(ok, new ParameInfo("qq", null));
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.Login.ordinal() + " qq"));
		// A failure with no ParameInfo sends LoginFail with empty text.
		DbAndroid.PlugMngr().loginResult(new LoginResultInfo(ResultType.Fail, "1", "no"), null);
		List<String> engine = TestApp.engine();
		assertEquals("nativeMessage " + PlatformMsgType.LoginFail.ordinal() + " ", engine.get(engine.size() - 1));
		// Only the first result reached answers; the later two went to the engine.
		assertFalse(answers.size() > 1);
	}
}
