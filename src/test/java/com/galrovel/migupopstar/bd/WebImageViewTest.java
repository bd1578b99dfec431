/*
 * Checks that WebImageView loads a bitmap from the server and reports completion, serves a second
 * load of the same URL without a new request, reports failure for a missing file, and gives no
 * callback for an empty URL or a cancelled load. Events go to a CopyOnWriteArrayList so the test
 * can read it while other threads add to it.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;

import com.db.ta.sdk.imageloader.LoadCallback;
import com.db.ta.sdk.imageloader.WebImageView;
import com.galrovel.standin.GameServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebImageViewTest {
	private final List<String> events = new CopyOnWriteArrayList<>();
	private final LoadCallback callback = new LoadCallback() {
		@Override
		public void onLoadComplete() {
			events.add("complete");
		}

		@Override
		public void onLoadFailed() {
			events.add("failed");
		}
	};

	@Before
	public void setUp() throws Exception {
		GameServer.start();
		// Serves the app's own icon so that the decode gets a real PNG.
		GameServer.file("/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
	}

	private WebImageView view() {
		WebImageView view = new WebImageView(RuntimeEnvironment.getApplication());
		view.setLoadCallback(callback);
		return view;
	}

	@Test
	public void loadsInTheBackgroundThenFromTheCache() throws Exception {
		String url = "http://localhost/icon.png?fresh";
		WebImageView first = view();
		first.load(url, 0);
		TestApp.await(() -> events.contains("complete"));
		assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
		assertEquals(1, GameServer.requests().size());

		WebImageView second = view();
		second.load(url, 0);
		// The second load completes before load returns and makes no request, and both views hold
		// the same Bitmap object.
		assertEquals("[complete, complete]", events.toString());
		assertEquals(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
		assertEquals(1, GameServer.requests().size());
	}

	@Test
	public void failedEmptyAndCancelledLoads() throws Exception {
		WebImageView view = view();
		view.load("http://localhost/missing.png", 0);
		TestApp.await(() -> events.contains("failed"));

		// The empty URL yields no event. Cancelling before the load finishes suppresses its
		// callback and leaves no drawable; the sleep and idle give any late callback time to
		// appear.
		view.load("", 0);
		view.load("http://localhost/icon.png?cancelled", 0);
		view.cancelLoad(true);
		Thread.sleep(300);
		TestApp.idle();
		assertEquals("[failed]", events.toString());
		assertNull(view.getDrawable());
	}
}
