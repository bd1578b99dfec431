/*
 * Checks start-up through StartApp.launch and through onApplicationOnCreate: six plugs in config
 * order, four price entries and the configured version, channel and game id. It then checks that
 * activity lifecycle calls and platform messages reach a registered RecordingPlug and the
 * activity, and that engine replies show up in the engine log.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrovel.standin.StartApp;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.CallbackResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** An activity of the game that also writes down what reaches its onExecution. */
	public static class GameActivity extends PopStarActivity {
		final List<String> executed = new ArrayList<>();

		@Override
		public void onExecution(int what, Object obj, int arg1) {
			// Does not call super; it only records the message.
			executed.add(what + " " + obj + " " + arg1);
		}
	}

	@Test
	public void appStartsWithPlugsBillingAndConfig() throws Exception {
		StartApp.launch();
		assertEquals(Arrays.asList("default", "cwe", "baidu", "yumi", "tuia", "migu"), DbAndroid.PlugMngr().GetPlugIds());
		assertEquals(4, DbAndroid.BillingMngr().GetAllPayInfo().size());
		assertEquals("1.3.0", DbAndroid.GetVersionName());
		// An entry whose class is not a plug is skipped without an exception, so the count stays
		// at 6.
		assertEquals(3, DbAndroid.GetVersionCode());
		assertEquals("zy227", DbAndroid.GetGalrovelChannel());
		assertEquals("1042", DbAndroid.GetGameId());
		// no SIM under the host: Helper.SP_NO_CARD, and DefaultPlug tells the engine 600
		assertEquals(3, DbAndroid.GetImsi());
		assertTrue(TestApp.engine().contains("sendMessage 600"));

		// a config entry whose class is no plug is skipped, and loading goes on
		JSONObject entry = new JSONObject("{id:x,classname:'java.lang.String',appid:'',appkey:'',appsecret:'',"
				+ "channel:'',otherid1:'',otherid2:'',otherid3:''}");
		DbAndroid.PlugMngr().LoadPlug(RuntimeEnvironment.getApplication(), entry);
		assertEquals(6, DbAndroid.PlugMngr().GetPlugIds().size());
	}

	@Test
	public void startWithCallbackCallsItAndSetsUp() {
		List<CallbackResultInfo> answers = new ArrayList<>();
		DbAndroid.onApplicationOnCreate(RuntimeEnvironment.getApplication(), answers::add);
		// The callback runs once, with null, and the same setup follows as with StartApp.launch.
		assertEquals(Arrays.asList((CallbackResultInfo) null), answers);
		assertEquals(6, DbAndroid.PlugMngr().GetPlugIds().size());
		assertEquals(4, DbAndroid.BillingMngr().GetAllPayInfo().size());
		assertEquals("zy227", DbAndroid.GetGalrovelChannel());
	}

	@Test
	public void lifecycleReachesEveryPlug() {
		RecordingPlug plug = RecordingPlug.register();
		ActivityController<PopStarActivity> controller = Robolectric.buildActivity(PopStarActivity.class).setup();
		// The expected list shows that restart is followed by start and resume again.
		controller.pause().stop().restart().resume();
		controller.get().onActivityResult(7, Activity.RESULT_OK, null);
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// RESULT_OK is -1, hence "result 7 -1".
		assertEquals(Arrays.asList("create true", "start", "resume", "pause", "stop", "restart", "start", "resume",
				"result 7 -1", "back", "pause", "stop", "destroy"), plug.calls);
	}

	@Test
	public void messageReachesPlugsThenActivityAndEngineGetsAnswers() {
		RecordingPlug plug = RecordingPlug.register();
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		int click = PlatformMsgType.ButtonClick.ordinal();
		// The two-argument form sends 0 as the third value, as "nothing 0" shows.
		DbAndroid.ReceivePlatformMessage("nothing", click);
		DbAndroid.ReceivePlatformMessage("other", click, 5);
		TestApp.idle();
		assertEquals(Arrays.asList("exec " + click + " nothing 0", "exec " + click + " other 5"),
				plug.calls.subList(3, 5));
		assertEquals(Arrays.asList(click + " nothing 0", click + " other 5"), activity.executed);

		// No idle is needed: the message is in the engine log as soon as the call returns.
		DbAndroid.SendPlatformMessage(PlatformMsgType.ShowVideo.ordinal(), "reward");
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.ShowVideo.ordinal() + " reward"));
	}
}
