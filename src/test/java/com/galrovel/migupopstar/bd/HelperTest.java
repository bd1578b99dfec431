/*
 * Checks the static Helper utilities against the app's packaged configuration, telephony values
 * set on the TelephonyManager shadow, and the local GameServer. setUp starts the server before
 * each test, and phone() replaces the IMSI and device id that Helper reads next. Network tests
 * queue an answer for a path with GameServer.answer and then read the recorded requests by index,
 * so each index counts every request made earlier in the same test.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.galrovel.standin.StartApp;
import com.galrovel.standin.GameServer;
import com.mellanex.popstar.utils.Helper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	/**
	 * Percent-encoded parameter string in which %3B stands for ';'. Decoded, it starts with the
	 * same "1042;zy227;" that getGameID returns, and request bodies carry it after "para=".
	 */
	private static final String PARA = "1042%3Bzy227%3B%3B%3Bandroid%3B1.3.0%3Ben";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		GameServer.start();
	}

	/**
	 * Passing null clears the value, which is how the no-SIM and no-device-id cases below are
	 * produced.
	 */
	private void phone(String imsi, String imei) {
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSubscriberId(imsi);
		shadowOf(phone).setDeviceId(imei);
	}

	@Test
	public void configReaders() throws Exception {
		// getGameID joins the game id and channel, each followed by ';', while getOnlyGamelID and
		// getChannelID return the two parts alone.
		assertEquals("1042;zy227;", Helper.getGameID(app));
		assertEquals("zy227", Helper.getChannelID(app));
		assertEquals("1042", Helper.getOnlyGamelID(app));
		assertEquals("2087", ((Map) Helper.getGameInfo(app).get("infos")).get("ADNUM"));
		assertEquals("ym2f3a9c71", Helper.getYumiID(app));
		assertEquals("1.3.0", Helper.getAppVersion(app));
		assertEquals("000000", Helper.getMMChannel(app));
		assertNotNull(Helper.readRawFile(app, "assets/GalrovelConfig.xml"));
		// A resource that does not exist gives null rather than an exception.
		assertNull(Helper.readRawFile(app, "assets/none.xml"));
	}

	@Test
	public void carrierFromImsi() {
		// Each row pairs an IMSI with the integer getSP must return. For example, 460001, 460020
		// and 460070 all map to 0, and a null IMSI maps to 3.
		String[][] table = { { "460001", "0" }, { "460020", "0" }, { "460070", "0" }, { "460011", "1" },
				{ "460031", "2" }, { null, "3" }, { "460091", "4" } };
		for (String[] row : table) {
			phone(row[0], null);
			// The IMSI is the assertion message, so a failing row names itself; a null IMSI prints
			// as "null".
			assertEquals(row[0], Integer.parseInt(row[1]), Helper.getSP(app));
		}
	}

	@Test
	public void deviceIdsNeverNullAndMacFallback() {
		// With neither value set, the getters return empty strings, never null, and getIEMIorMAC
		// falls back to the MAC address.
		phone(null, null);
		assertEquals("", Helper.getIMSI(app));
		assertEquals("", Helper.getIMEI(app));
		assertEquals(Helper.getLocalMacAddress(app), Helper.getIEMIorMAC(app));
		phone("460001", "867530900000001");
		assertEquals("460001", Helper.getIMSI(app));
		assertEquals("867530900000001", Helper.getIEMIorMAC(app));
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-A7000");
		assertTrue(Helper.isCustomPhone("samsung", "SM-A7000"));
		assertFalse(Helper.isCustomPhone("samsung", "SM-T710"));
	}

	@Test
	public void switchOpenOnlyOnOpen() {
		// The trailing newline shows that the answer is trimmed before it is compared with OPEN.
		// "CLOSE" and a 404 both give false.
		GameServer.answer("/in/getSwitch.php", 200, "OPEN\n");
		assertTrue(Helper.getSwitch(app));
		GameServer.Request request = GameServer.requests().get(0);
		assertEquals("popstar.game.example", request.host);
		assertEquals("para=" + PARA, request.body);
		GameServer.answer("/in/getSwitch.php", 200, "CLOSE");
		assertFalse(Helper.getSwitch(app));
		GameServer.answer("/in/getSwitch.php", 404, "");
		assertFalse(Helper.getSwitch(app));
	}

	@Test
	public void eventUrlPhoneNumberTieBaAndPost() throws Exception {
		// No answer is queued yet, so the result is null. The request is still recorded, which is
		// why the next event request sits at index 1.
		assertNull(Helper.getEventURL(app, "summer"));
		GameServer.answer("/activity/in_oc.php", 200, "http://popstar.game.example/summer\n");
		assertEquals("http://popstar.game.example/summer", Helper.getEventURL(app, "summer"));
		assertEquals("para=summer%3B" + PARA, GameServer.requests().get(1).body);

		assertTrue(Helper.sendPhoneNumber(app, "13800138000"));
		// The phone number goes in front of PARA and ";enter" (encoded) is appended.
		assertEquals("para=13800138000%3B" + PARA + "%3Benter", GameServer.requests().get(2).body);
		Helper.clickedTieBa(app);
		GameServer.Request tieBa = GameServer.requests().get(3);
		assertEquals("/in/getUser.php", tieBa.uri);
		assertEquals("para=" + PARA + "%3Benter", tieBa.body);

		GameServer.answer("/post", 200, " a\nb \n");
		// Only the outer whitespace of the answer is trimmed and the inner newline stays. The body
		// is form-encoded, so "x y" is sent as x+y.
		assertEquals("a\nb", Helper.postData("http://localhost/post", "x y"));
		assertEquals("para=x+y", GameServer.requests().get(4).body);
	}

	@Test
	public void httpTimeAnswersZeroThenTellsTheEngine() throws Exception {
		StartApp.launch();
		long before = System.currentTimeMillis() / 1000;
		// getHttpTime answers "0" at once. The server time reaches the engine later as "sendTime
		// <seconds> <8-char value>", and the test waits for that message; the seconds must be
		// within 2 of the clock read before the call.
		assertEquals("0", Helper.getHttpTime());
		TestApp.await(() -> TestApp.engine().stream().anyMatch(m -> m.startsWith("sendTime ")));
		String[] time = TestApp.engine().stream().filter(m -> m.startsWith("sendTime ")).findFirst().get().split(" ");
		assertTrue(Math.abs(Long.parseLong(time[1]) - before) <= 2);
		assertEquals(8, time[2].length());
	}
}
