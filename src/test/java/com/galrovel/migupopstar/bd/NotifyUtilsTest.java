/*
 * Exercises NotifyUtils: resumable downloads with their return codes, form POSTs, the four
 * notification kinds, background download and sync tasks, the stored polling and launch state, and
 * the XML and query helpers. Before each test the server starts and serves /game.apk, whose 5000
 * bytes are built from their own indexes, so a wrong byte range changes the file that is compared.
 * Notifications are read from the NotificationManager shadow. The background tasks are awaited
 * with TestApp.await, which idles the main looper until its condition holds. The download codes
 * seen here are 0 for success, 1 when the target directory cannot be made, 2 for a bad scheme,
 * HTTP error, connection failure or no network, and 3 when the requested range starts past the
 * end.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.galrovel.android.sdk.notify.alarmandservice.MsgNotificationClickHandler;
import com.galrovel.android.sdk.notify.builder.NotifyUtils;
import com.galrovel.android.sdk.notify.builder.RequestResult;
import com.galrovel.standin.GameServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyUtilsTest {
	private static final String URL = "http://localhost";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Application app;
	/**
	 * Each byte is its index cast to byte, so the values wrap every 256.
	 */
	private final byte[] content = new byte[5000];

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		GameServer.start();
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		GameServer.file("/game.apk", content);
	}

	/**
	 * Builds a map from alternating keys and values. An odd count throws
	 * ArrayIndexOutOfBoundsException when it reaches the last key.
	 */
	private static Map<String, String> msg(String... pairs) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private List<Notification> notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void downloadWholeWithProgress() throws Exception {
		List<Integer> progress = new ArrayList<>();
		// Neither directory level exists yet, so the download has to create both before it can
		// write.
		String dir = folder.getRoot() + "/new/dir";
		assertEquals(0, NotifyUtils.downloadResumable(app, URL + "/game.apk", dir, "game.apk", progress::add));
		assertArrayEquals(content, Files.readAllBytes(new File(dir, "game.apk").toPath()));
		// Progress arrives as integers ending at 100. A first value below 100 shows that more than
		// one update was sent.
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		assertTrue(progress.get(0) < 100);
		// A file that does not exist yet is requested from byte 0.
		assertEquals("bytes=0-", GameServer.requests().get(0).range);
	}

	@Test
	public void downloadResumesFromTheFilesLength() throws Exception {
		File part = folder.newFile("game.apk");
		// The first 1200 bytes are already on disk. The request asks for "bytes=1200-", and the
		// appended tail must make the file equal to all 5000 bytes.
		Files.write(part.toPath(), java.util.Arrays.copyOf(content, 1200));
		assertEquals(0, NotifyUtils.downloadResumable(app, URL + "/game.apk", folder.getRoot().getPath(), "game.apk", null));
		assertEquals("bytes=1200-", GameServer.requests().get(0).range);
		assertArrayEquals(content, Files.readAllBytes(part.toPath()));
		// whole already: the range is past the end
		assertEquals(3, NotifyUtils.downloadResumable(app, URL + "/game.apk", folder.getRoot().getPath(), "game.apk", null));
	}

	@Test
	public void downloadErrors() throws Exception {
		String dir = folder.getRoot().getPath();
		// A non-HTTP scheme and a 404 both return 2.
		assertEquals(2, NotifyUtils.downloadResumable(app, "ftp://localhost/game.apk", dir, "a", null));
		assertEquals(2, NotifyUtils.downloadResumable(app, URL + "/missing.apk", dir, "b", null));
		// an https address is fetched: here the server closes before the TLS handshake
		AtomicBoolean reached = new AtomicBoolean();
		// A loopback server socket on a free port with a backlog of 1. The thread accepts one
		// connection and closes it at once, so the TLS handshake fails; reached proves that the
		// https address was actually contacted.
		try (ServerSocket tls = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread server = new Thread(() -> {
				try (Socket client = tls.accept()) {
					reached.set(true);
				} catch (IOException e) {
				}
			});
			server.start();
			assertEquals(2, NotifyUtils.downloadResumable(app, "https://127.0.0.1:" + tls.getLocalPort() + "/game.apk", dir, "e", null));
			// Closing the socket makes a pending accept throw, which the thread catches, so join
			// cannot hang when no connection arrived.
			tls.close();
			server.join();
		}
		assertTrue(reached.get());
		// "plain" is a regular file, so no directory can be made under it and the result is 1.
		assertEquals(1, NotifyUtils.downloadResumable(app, URL + "/game.apk", folder.newFile("plain") + "/sub", "c", null));
		// Clearing the active network info makes the next download report 2.
		TestApp.noNetwork();
		assertEquals(2, NotifyUtils.downloadResumable(app, URL + "/game.apk", dir, "d", null));
	}

	@Test
	public void postRequestAnswers() {
		GameServer.answer("/api", 200, "<msgs/>");
		// Values are UTF-8 percent-encoded with spaces as '+', and the pairs are joined with '&'
		// in the given order, as the body check below shows.
		RequestResult ok = NotifyUtils.postRequest(app, URL + "/api", new String[] { "gameid", "name" },
				new String[] { "1042", "星 星" });
		assertEquals(0, ok.getCode());
		assertEquals("<msgs/>", ok.getBody());
		assertEquals("gameid=1042&name=%E6%98%9F+%E6%98%9F", GameServer.requests().get(0).body);

		RequestResult missing = NotifyUtils.postRequest(app, URL + "/none", new String[0], new String[0]);
		// Any status other than 200 gives code 1, with a message that ends in the HTTP status.
		assertEquals(1, missing.getCode());
		assertEquals(" http返回码：404", missing.getMessage());
		TestApp.noNetwork();
		// Null name and value arrays are accepted; with no network, the answer carries the
		// no-network message.
		assertEquals("没有可用网络连接", NotifyUtils.postRequest(app, URL + "/api", null, null).getMessage());
	}

	@Test
	public void messageNotificationClickOpensTheAppWithTheMessage() throws Exception {
		// The "title" and "msg" entries become the notification's title and text.
		NotifyUtils.showMessageNotification(app, msg("id", "7", "title", "新关卡", "msg", "快来玩"));
		Notification notification = notifications().get(0);
		assertEquals("新关卡", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("快来玩", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The tap intent targets MsgNotificationClickHandler. Starting that service with it opens
		// PopStarActivity, which carries the message map in a "data" bundle.
		Intent click = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MsgNotificationClickHandler.class.getName(), click.getComponent().getClassName());

		Robolectric.buildService(MsgNotificationClickHandler.class, click).create().startCommand(0, 1);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(PopStarActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("快来玩", opened.getBundleExtra("data").getString("msg"));
	}

	@Test
	public void imageInstallAndFailedNotifications() {
		List<Notification> shown = new ArrayList<>();
		// The built notification is handed once to the consumer and is also posted, with the
		// message as its ticker.
		NotifyUtils.showImageNotification(app, msg("id", "8", "title", "t", "msg", "图"), shown::add);
		assertEquals(1, shown.size());
		NotifyUtils.showInstallNotification(app, msg("id", "9", "dir", "/sdcard", "fileName", "game.apk"));
		NotifyUtils.showDownloadFailedNotification(app, msg("id", "10"));
		List<String> tickers = new ArrayList<>();
		for (Notification n : notifications()) {
			tickers.add(String.valueOf(n.tickerText));
		}
		assertTrue(tickers.contains("图"));
		assertTrue(tickers.contains("下载完成，点击安装"));
		assertTrue(tickers.contains("下载失败，请检查网络后重试"));
	}

	@Test
	public void downloadTaskNotifiesInstallOrFailure() throws Exception {
		String dir = folder.getRoot().getPath();
		// runDownloadTask returns before its notification appears, so the test waits for the
		// notification count to change.
		NotifyUtils.runDownloadTask(app, msg("id", "1", "url", URL + "/game.apk", "dir", dir, "fileName", "a.apk"));
		TestApp.await(() -> notifications().size() == 1);
		assertEquals("下载完成，点击安装", notifications().get(0).tickerText.toString());
		assertEquals(content.length, new File(dir, "a.apk").length());
		// A missing file ends in a second notification, the failure one.
		NotifyUtils.runDownloadTask(app, msg("id", "2", "url", URL + "/none.apk", "dir", dir, "fileName", "b.apk"));
		TestApp.await(() -> notifications().size() == 2);
		assertTrue(notifications().stream().anyMatch(n -> "下载失败，请检查网络后重试".equals(String.valueOf(n.tickerText))));
	}

	@Test
	public void syncTaskShowsEachMessageAndRecordsPolling() throws Exception {
		// Two msg elements produce two notifications.
		GameServer.answer("/poll", 200, "<msgs><msg><id>1</id><title>a</title><msg>one</msg></msg>"
				+ "<msg><id>2</id><title>b</title><msg>two</msg></msg></msgs>");
		long start = System.currentTimeMillis();
		// Only gameid is posted; url and interval steer the task. After a successful poll, the
		// stored time is at least start plus the 60000 ms interval.
		NotifyUtils.runSyncTask(app, msg("url", URL + "/poll", "interval", "60000", "gameid", "1042"));
		TestApp.await(() -> NotifyUtils.getLastPollingTime(app) > 0);
		assertEquals(2, notifications().size());
		assertEquals("gameid=1042", GameServer.requests().get(0).body);
		assertTrue(NotifyUtils.getLastPollingStatus(app));
		assertTrue(NotifyUtils.getLastPollingTime(app) >= start + 60000);

		// No answer is queued for /down, so the poll fails: the status turns false and the failure
		// count becomes 1.
		NotifyUtils.runSyncTask(app, msg("url", URL + "/down", "interval", "0"));
		TestApp.await(() -> !NotifyUtils.getLastPollingStatus(app));
		assertEquals(1, NotifyUtils.getPollingFailedNum(app));
	}

	@Test
	public void savedStateReadsBack() {
		// -1 means no polling time has been saved yet.
		assertEquals(-1, NotifyUtils.getLastPollingTime(app));
		NotifyUtils.savePollingState(app, 1234L, false, 2);
		assertEquals(1234L, NotifyUtils.getLastPollingTime(app));
		assertFalse(NotifyUtils.getLastPollingStatus(app));
		assertEquals(2, NotifyUtils.getPollingFailedNum(app));
		// Resetting sets the failure count to 0 and the status to true.
		NotifyUtils.resetPollingState(app);
		assertEquals(0, NotifyUtils.getPollingFailedNum(app));
		assertTrue(NotifyUtils.getLastPollingStatus(app));

		NotifyUtils.setLastNetChange(app, 99L);
		assertEquals(99L, NotifyUtils.getLastNetChange(app));
		// Reports true until clearFirstLaunch is called.
		assertTrue(NotifyUtils.isFirstLaunch(app));
		NotifyUtils.clearFirstLaunch(app, true);
		assertFalse(NotifyUtils.isFirstLaunch(app));
		NotifyUtils.setEventReportNeeded(app, false);
		assertFalse(NotifyUtils.isEventReportNeeded(app));
	}

	@Test
	public void parseXmlAndQueryHelpers() throws Exception {
		// Elements become nested maps keyed by tag name, and text stays a String, so leading zeros
		// survive. An empty element reads as the string "null".
		Map parsed = NotifyUtils.parseXml(new ByteArrayInputStream(
				"<data><channel>000123</channel><empty/></data>".getBytes("UTF-8")));
		assertEquals("000123", ((Map) parsed.get("data")).get("channel"));
		assertEquals("null", ((Map) parsed.get("data")).get("empty"));
		// The query string starts with '?' and is form-encoded, so "x &" becomes x+%26. Null
		// arrays give an empty string.
		assertEquals("?a=1&b=x+%26", NotifyUtils.buildQueryString(new String[] { "a", "b" }, new String[] { "1", "x &" }));
		assertEquals("", NotifyUtils.buildQueryString(null, null));
		// malformed XML: an error, and the stream is closed
		AtomicBoolean closed = new AtomicBoolean();
		// Records close() so the test can prove that parseXml closes the stream even when it
		// throws IllegalArgumentException on the truncated input.
		InputStream truncated = new ByteArrayInputStream("<data><channel>0001".getBytes("UTF-8")) {
			@Override
			public void close() {
				closed.set(true);
			}
		};
		assertThrows(IllegalArgumentException.class, () -> NotifyUtils.parseXml(truncated));
		assertTrue(closed.get());
		List<NameValuePair> pairs = NotifyUtils.buildNameValuePairs(new String[] { "k" }, new String[] { "v" });
		assertEquals("k", pairs.get(0).getName());
		assertEquals("v", pairs.get(0).getValue());
	}
}
