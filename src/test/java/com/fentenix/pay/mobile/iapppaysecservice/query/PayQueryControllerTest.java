/*
 * Checks PayQueryController's query loop against the pay server: the dialog title chosen by
 * isCharge, the number of queries sent, and the spacing between them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import com.fentenix.pay.mobile.PayHost;
import com.fentenix.payserver.PayServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class PayQueryControllerTest extends PayHost {
	/**
	 * Stays 0 until the callback runs, so 0 means no outcome yet.
	 */
	private int outcome;

	/** Queries the order to its outcome, checking that each new query waits query_pertime_period (5 s). */
	private PayQueryController query(boolean isCharge, String orderId, String title) throws Exception {
		PayQueryController controller = new PayQueryController(activity);
		controller.queryPayResult2(isCharge, orderId, (id, resultCode) -> outcome = resultCode);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each pass waits for the count to drop to the next value or for an outcome. It then shows
		// the retry is still pending at 4999 ms and runs at 5000 ms.
		for (int left = controller.maxTimes - 1; ; left--) {
			int expected = left;
			await(() -> (outcome != 0) || (controller.remainingTimes == expected));
			if (outcome != 0) {
				assertFalse(dialog.isShowing());
				return controller;
			}
			looper.idleFor(Duration.ofMillis(4999));
			assertTrue(controller.handler.hasMessages(2));
			looper.idleFor(Duration.ofMillis(1));
		}
	}

	@Test
	public void paidOrderIsPaidAfterOneQuery() throws Exception {
		PayServer.orders.put("P1", true);
		query(false, "P1", "正在查询支付结果…");
		assertEquals(1001, outcome);
		assertEquals(1, PayServer.received.size());
	}

	@Test
	public void unpaidOrderIsNotPaidAfterQueryMaxTimes() throws Exception {
		PayServer.orders.put("U1", false);
		query(true, "U1", "正在查询充值结果…");
		assertEquals(10032, outcome);
		// Three queries reach the server before the controller gives up.
		assertEquals(3, PayServer.received.size());
	}

	@Test
	public void noServerEndsNotPaidAfterQueryMaxTimes() throws Exception {
		PayServer.stop();
		// With no server, every query fails and the count ends at 0.
		assertEquals(0, query(false, "U2", "正在查询支付结果…").remainingTimes);
		assertEquals(10032, outcome);
	}
}
