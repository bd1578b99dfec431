/*
 * Tests for the default plug's answers to engine messages: game info on EnterGame, toasts, network
 * and time queries, the number input dialogs with their uploads, and the start messages chosen
 * from the carrier. Replies are read from TestApp.engine as "nativeMessage type text" or
 * "sendMessage n". Dialog commands arrive as ButtonClick messages whose text names the dialog, and
 * the latest shown dialog is taken as the one opened. Uploads go to GameServer; if no answer is
 * registered for a path, the upload fails.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.galrovel.standin.StartApp;
import com.galrovel.standin.GameServer;
import com.mellanex.popstar.utils.MiguMsgType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultPlugTest {
	/**
	 * Every dialog command is sent under this one message type.
	 */
	private static final int CLICK = PlatformMsgType.ButtonClick.ordinal();

	@Before
	public void server() throws Exception {
		GameServer.start();
	}

	/**
	 * The last string sent to the engine.
	 */
	private static String lastToEngine() {
		List<String> engine = TestApp.engine();
		return engine.get(engine.size() - 1);
	}

	/**
	 * Sends a button message, runs the queued work and returns the dialog it opened.
	 */
	private static Dialog click(String button) {
		DbAndroid.ReceivePlatformMessage(button, CLICK);
		TestApp.idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Invalid or offline input is answered inside the click, so draining the queue is enough.
	 */
	private static void submit(Dialog dialog, int field, int commit, String text) {
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.findViewById(commit).performClick();
		TestApp.idle();
	}

	/** Submits a valid number: the upload answers from a worker thread, not within the click. */
	private static void upload(Dialog dialog, int field, int commit, String text, String toast) throws Exception {
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.findViewById(commit).performClick();
		assertNotEquals(toast, ShadowToast.getTextOfLatestToast());
		// Polls until the expected toast shows, then drains queued UI work such as the dialog
		// closing.
		TestApp.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		TestApp.idle();
	}

	@Test
	public void enterGameSendsGameInfo() throws Exception {
		StartApp.launch();
		DbAndroid.ReceivePlatformMessage("", PlatformMsgType.EnterGame.ordinal());
		TestApp.idle();
		String prefix = "nativeMessage " + PlatformMsgType.EnterGame.ordinal() + " ";
		assertTrue(lastToEngine().startsWith(prefix));
		JSONObject info = new JSONObject(lastToEngine().substring(prefix.length()));
		// The plug names in the order the game info lists them.
		assertEquals("[\"default\",\"cwe\",\"baidu\",\"yumi\",\"tuia\",\"migu\"]", info.getJSONArray("plugs").toString());
		assertEquals("zy227", info.getString("galrovelChannel"));
		assertEquals("1.3.0", info.getString("versionName"));
		assertEquals(3, info.getInt("versionCode"));
		assertEquals(3, info.getInt("imsi"));
	}

	@Test
	public void showMessageBoxToastsTheText() throws Exception {
		StartApp.launch();
		DbAndroid.ReceivePlatformMessage("你好", PlatformMsgType.ShowMessageBox.ordinal());
		TestApp.idle();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getNetWorkAnswersOneOrZero() throws Exception {
		StartApp.launch();
		// The reply comes back under type 28: 1 while connected, 0 after noNetwork.
		DbAndroid.ReceivePlatformMessage("", MiguMsgType.GetNetWork);
		TestApp.idle();
		assertEquals("nativeMessage 28 1", lastToEngine());
		TestApp.noNetwork();
		DbAndroid.ReceivePlatformMessage("", MiguMsgType.GetNetWork);
		TestApp.idle();
		assertEquals("nativeMessage 28 0", lastToEngine());
	}

	@Test
	public void getTimeSendsTheServersDate() throws Exception {
		StartApp.launch();
		long before = System.currentTimeMillis() / 1000;
		DbAndroid.ReceivePlatformMessage("", MiguMsgType.GetTime);
		// The time comes from a web request, so the test waits for the reply.
		TestApp.await(() -> lastToEngine().startsWith("nativeMessage 27 "));
		JSONObject time = new JSONObject(lastToEngine().substring("nativeMessage 27 ".length()));
		// date is in seconds since the epoch, within two seconds of the test's clock, and day is
		// that date as yyyyMMdd.
		assertTrue(Math.abs(time.getInt("date") - before) <= 2);
		assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time.getInt("date") * 1000L)),
				time.getString("day"));
		assertEquals("www.baidu.com", GameServer.requests().get(0).host);
	}

	@Test
	public void phoneDialogChecksTheNumberAndUploadsIt() throws Exception {
		StartApp.launch();
		Dialog dialog = click("showInputPhone");
		assertTrue(dialog.isShowing());
		// Five digits are refused at once with a format toast, and the dialog stays open.
		submit(dialog, R.id.act_num, R.id.act_phunm_commit, "12345");
		assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// Surrounding spaces still pass the check; with no answer registered for /uploadLottery
		// the upload fails and the dialog stays open for a retry.
		upload(dialog, R.id.act_num, R.id.act_phunm_commit, " 13800138000 ", "发送数据出现异常，请检查网络后重试!");
		assertTrue(dialog.isShowing());

		GameServer.answer("/uploadLottery", 200, "ok");
		upload(dialog, R.id.act_num, R.id.act_phunm_commit, "13800138000", "活动奖励界面成功提交手机号");
		// A successful upload closes the dialog; the query sends a user id, the number, type task
		// and the channel.
		assertFalse(dialog.isShowing());
		String uri = GameServer.requests().get(1).uri;
		assertTrue(uri, uri.startsWith("/uploadLottery?UserId="));
		assertTrue(uri, uri.endsWith("&phoneNumber=13800138000&type=task&ch=zy227"));
	}

	@Test
	public void phoneDialogForAPayGiftSendsItsType() throws Exception {
		StartApp.launch();
		GameServer.answer("/uploadLottery", 200, "ok");
		// This button sends the same upload with type pay6.
		upload(click("showInputPhone3"), R.id.act_num, R.id.act_phunm_commit, "13800138000", "活动奖励界面成功提交手机号");
		assertTrue(GameServer.requests().get(0).uri.endsWith("&type=pay6&ch=zy227"));
	}

	@Test
	public void phoneDialogWithoutNetworkAndItsCloseButton() throws Exception {
		StartApp.launch();
		TestApp.noNetwork();
		Dialog dialog = click("showInputPhone");
		// Offline, the submit toasts at once and sends no request; the close button then dismisses
		// the dialog.
		submit(dialog, R.id.act_num, R.id.act_phunm_commit, "13800138000");
		assertEquals("没有检测到网络，请保持网络连接后重试！", ShadowToast.getTextOfLatestToast());
		assertTrue(GameServer.requests().isEmpty());
		dialog.findViewById(R.id.act_phn_cl).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void qqDialogTakesDigitsOnly() throws Exception {
		StartApp.launch();
		GameServer.answer("/uploadLottery", 200, "ok");
		Dialog dialog = click("showInputPhoneqq");
		// A letter fails the digits-only check before any request is made.
		submit(dialog, R.id.qq_num, R.id.btn_qq_commit, "12a45");
		assertEquals("QQ号码格式错误!", ShadowToast.getTextOfLatestToast());
		assertTrue(GameServer.requests().isEmpty());
		upload(dialog, R.id.qq_num, R.id.btn_qq_commit, "123456", "成功提交qq号");
		assertFalse(dialog.isShowing());
		assertTrue(GameServer.requests().get(0).uri.endsWith("&phoneNumber=123456&type=qqSummer&ch=zy227"));

		// Reopening gives a new dialog whose close button dismisses it.
		dialog = click("showInputPhoneqq");
		dialog.findViewById(R.id.qq_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void carrierMessageAtStart() throws Exception {
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// The subscriber id and the device are set before launch because the start messages are
		// chosen from them.
		shadowOf(phone).setSubscriberId("460011234567890");
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-T710");
		StartApp.launch();
		// For this subscriber id and device, 604 and 386 are sent and 600 is not.
		assertTrue(TestApp.engine().contains("sendMessage 604"));
		assertTrue(TestApp.engine().contains("sendMessage 386"));
		assertFalse(TestApp.engine().contains("sendMessage 600"));
	}
}
