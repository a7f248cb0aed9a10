/*
 * Each test runs against a newly started pay server with a cleared request log and collects plugin
 * results on the main looper. result() and await() drive that looper until the awaited state
 * appears.
 */
package com.fentenix.pay.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.payserver.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the host app for the tests: an Activity, a result handler that keeps each result, the pay server. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayHost {
	protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	protected final List<PayPluginResult> results = new ArrayList<PayPluginResult>();
	protected final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 9999 carry a PayPluginResult; all other messages are
			// ignored.
			if (msg.what == 9999) {
				results.add((PayPluginResult) msg.obj);
			}
		}
	};

	@Before
	public void startServer() throws Exception {
		PayServer.start();
		PayServer.received.clear();
	}

	@After
	public void stopServer() {
		PayServer.stop();
	}

	/** Runs the main looper until the plugin's only result comes. */
	protected PayPluginResult result() throws Exception {
		await(() -> !results.isEmpty());
		// Exactly one result must have arrived; a second result from the same payment fails the
		// test.
		assertEquals(1, results.size());
		return results.remove(0);
	}

	/**
	 * Polls every 5 ms for up to 10 s and runs only main-looper tasks that are already due. idle()
	 * does not move the clock, so delayed messages need idleFor.
	 */
	protected static void await(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
