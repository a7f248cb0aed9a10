/*
 * Runs one Alipay payment as the host app against the local pay server, then queries the resulting
 * order and prints both outcomes.
 */
package com.fentenix.pay.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayPayment;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.OrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.query.PayQueryController;
import com.fentenix.payserver.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the host app: an Alipay payment in the Alipay app, then the query of its order (see README). */
@RunWith(RobolectricTestRunner.class)
public class Example {
	private boolean done;

	@Test
	public void run() throws Exception {
		PayServer.start();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registering the Alipay package lets the install check pass under Robolectric.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(activity.getPackageManager()).installPackage(alipay);

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.subject = "金币";
		orderInfo.body = "100个";
		Handler resultHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				PayPluginResult result = (PayPluginResult) msg.obj;
				System.out.println("payment result: " + result.resultCode + ", order " + result.orderId);
				// The query starts from the order id in the payment result; done is set only when
				// the query reports.
				new PayQueryController(activity).queryPayResult2(false, result.orderId, new PayPluginCallback() {
					@Override
					public void onPayResult(String orderId, int resultCode) {
						System.out.println("query result: " + resultCode + ", order " + orderId);
						done = true;
					}
				});
			}
		};
		// Pay method 1 takes the Alipay app path, the same value AliPayPaymentTest uses for that
		// path.
		new AliPayPayment(activity, orderInfo, true, 7, "C1", null, 1, resultHandler).start();
		// Robolectric's main looper does not run by itself. Each pass sleeps so worker threads can
		// progress, then advances the clock 100 ms, which runs posted callbacks and any delayed
		// query retry.
		while (!done) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		PayServer.stop();
	}
}
