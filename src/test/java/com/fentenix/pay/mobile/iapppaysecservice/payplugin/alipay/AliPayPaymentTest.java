/*
 * Drives AliPayPayment through each path with the Alipay package installed: the app path (method
 * 1) with queued PayTask answers, the web cashier path (method 20), the rejections before any
 * request, and server refusals. Each test checks the result code the path ends with.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.util.function.BiConsumer;

import com.alipay.sdk.app.PayTask;
import com.fentenix.pay.mobile.PayHost;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.payserver.PayServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class AliPayPaymentTest extends PayHost {
	@Before
	public void installAlipay() {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = AliPayInstallChecker.ALIPAY_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(alipay);
	}

	private AliPayPayment pay(int payMethod) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.subject = "金币";
		orderInfo.body = "100个";
		AliPayPayment payment = new AliPayPayment(activity, orderInfo, true, 7, "C1", "S1", payMethod, resultHandler);
		payment.start();
		return payment;
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void paidInTheAlipayAppEndsPaidWithTheServersOrder() throws Exception {
		// The order is on the server and still unpaid there, so the 1001 comes from the Alipay
		// answer; the goods description is subject and body joined by a space.
		PayTask.answerNext(PayTask.PAID);
		pay(1);
		PayPluginResult result = result();
		assertEquals(1001, result.resultCode);
		assertEquals(Boolean.FALSE, PayServer.orders.get(result.orderId));
		assertEquals("金币 100个", new JSONObject(PayServer.received.get(0)).getJSONObject("Body").getString("GoodsDesc"));
	}

	@Test
	public void unpaidOrAlteredSignInTheAlipayAppEndsNotPaid() throws Exception {
		// With nothing queued, PayTask answers unpaid. A paid answer with an altered sign also
		// ends with 10032 and shows the sign-check dialog.
		pay(1);
		assertEquals(10032, result().resultCode);
		PayTask.answerNext(PayTask.PAID_ALTERED_SIGN);
		pay(1);
		assertEquals(10032, result().resultCode);
		assertEquals("订单信息校验失败，支付结果不可信。", dialogMessage());
	}

	@Test
	public void withoutTheAlipayAppTellsTheUserAndSendsNothing() throws Exception {
		// The short sleep gives any stray worker thread time to reach the server before the test
		// checks that none did.
		shadowOf(activity.getPackageManager()).removePackage(AliPayInstallChecker.ALIPAY_PACKAGE);
		pay(1);
		assertEquals("请先安装支付宝客户端。", dialogMessage());
		Thread.sleep(200);
		assertTrue(PayServer.received.isEmpty());
	}

	@Test
	public void otherPayMethodShowsTheSystemErrorAndSendsNothing() throws Exception {
		// Pay method 5 is rejected with a dialog before any request is sent.
		pay(5);
		assertEquals("系统现在异常，请再重新登录。", dialogMessage());
		Thread.sleep(200);
		assertTrue(PayServer.received.isEmpty());
	}

	private PayPluginResult web(BiConsumer<AliPayWebViewDialog, WebView> user) throws Exception {
		AliPayPayment payment = pay(20);
		// The web dialog appears only after the server's answer reaches the UI thread, so the test
		// waits for it, then reads its private webView by reflection.
		await(() -> payment.webDialog != null);
		WebView webView = ReflectionHelpers.getField(payment.webDialog, "webView");
		// The cashier URL carries the order id the server returned.
		assertEquals("https://api.example:4188/cashier?order=" + payment.orderId, shadowOf(webView).getLastLoadedUrl());
		user.accept(payment.webDialog, webView);
		PayPluginResult result = result();
		assertEquals(payment.orderId, result.orderId);
		return result;
	}

	@Test
	public void webCashierEndsAsItsReturnUrlOrTheUserSays() throws Exception {
		// Each run is a new payment: the return URL with result=success ends 1001, result=fail
		// ends 10032, the back key ends 10031, and a page load error ends 1002.
		assertEquals(1001, web((dialog, view) -> shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, dialog.returnUrl + "?result=success")).resultCode);
		assertEquals(10032, web((dialog, view) -> shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, dialog.returnUrl + "?result=fail")).resultCode);
		assertEquals(10031, web((dialog, view) -> dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))).resultCode);
		assertEquals(1002, web((dialog, view) -> shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", "http://api.example:4188/")).resultCode);
	}

	@Test
	public void refusedOrUnsentOrderEndsAsTheHandlerMapsIt() throws Exception {
		// A 217 refusal on the app path ends 10032, a 500 refusal on the web path ends 1002, and
		// no server at all (reported as -99) ends 10032.
		PayServer.refuseNext(217, null);
		pay(1);
		assertEquals(10032, result().resultCode);
		PayServer.refuseNext(500, null);
		pay(20);
		assertEquals(1002, result().resultCode);
		PayServer.stop();
		pay(1);
		assertEquals(10032, result().resultCode);
	}
}
