/*
 * Drives OneClickPayment with queued PayUtil answers and pay server refusals, checking the result
 * code and what the user is shown.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.oneclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.PayHost;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.payserver.PayServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class OneClickPaymentTest extends PayHost {
	private PayPluginResult pay() throws Exception {
		new OneClickPayment(activity, false, "C1", "S1", 30, resultHandler).start();
		return result();
	}

	@Test
	public void paidEndsPaidWithTheServersOrder() throws Exception {
		PayUtil.answerNext(PayUtil.PAID);
		PayPluginResult result = pay();
		assertEquals(1001, result.resultCode);
		assertEquals(Boolean.FALSE, PayServer.orders.get(result.orderId));
	}

	@Test
	public void unpaidOrCancelledEndsAsTheBillingSdkSays() throws Exception {
		// With nothing queued, PayUtil answers unpaid, which shows a toast and ends 10032; a
		// cancel ends 1003.
		assertEquals(10032, pay().resultCode);
		assertEquals("支付失败:未支付", ShadowToast.getTextOfLatestToast());
		PayUtil.answerNext(PayUtil.CANCELLED);
		assertEquals(1003, pay().resultCode);
	}

	/** Starts a payment that fails before the billing SDK: the dialog shows the message, and its button ends as 10032. */
	private void failsWith(String message) throws Exception {
		// Passes isSimple true and no session id.
		new OneClickPayment(activity, true, "C1", null, 30, resultHandler).start();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// No result may arrive while the dialog is up; only its positive button ends the payment.
		assertTrue(results.isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(10032, result().resultCode);
		// Clearing Robolectric's dialog record makes the next await wait for the new dialog
		// instead of finding this one.
		ShadowAlertDialog.reset();
	}

	@Test
	public void serverFailureShowsItsMessageAndEndsNotPaid() throws Exception {
		// A server message is shown as given. A refusal without a message shows a fixed fallback
		// text, and no server shows a different one. The refusal with code 5 also writes the first
		// Tracker log entry.
		PayServer.refuseNext(217, "余额不足");
		failsWith("余额不足");
		PayServer.refuseNext(5, "订单已关闭");
		failsWith("订单已关闭");
		assertEquals("1104 7#5", ShadowLog.getLogsForTag("Tracker").get(0).msg);
		PayServer.refuseNext(5, null);
		failsWith("网络未连接，请检查网络设置。");
		PayServer.stop();
		failsWith("网络连接失败，请检查网络！");
	}
}
