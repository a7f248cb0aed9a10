/*
 * Takes the server's answer to an Alipay pay request and starts the matching Alipay step: the
 * app's PayTask for pay method 1, or a web cashier dialog for any other method.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.alipay.sdk.app.PayTask;
import com.fentenix.pay.mobile.iapppaysecservice.query.ResultCallback;
import com.fentenix.pay.mobile.protocol.response.PayResponse;

final class AliPayRequestCallback implements ResultCallback {
	final AliPayPayment payment;

	AliPayRequestCallback(AliPayPayment payment) {
		this.payment = payment;
	}

	@Override
	public final void onResult(Object result) {
		final PayResponse payInfo = (PayResponse) result;
		// A missing answer is reported as code -99 and a refusal with the server's own code; both
		// go to aliHandler as message 1004.
		if ((payInfo == null) || (payInfo.getRetCode() != 0)) {
			payment.aliHandler.obtainMessage(1004, Integer.valueOf(payInfo == null ? -99 : payInfo.getRetCode())).sendToTarget();
			return;
		}
		payment.orderId = payInfo.orderId;
		if (payment.payMethod == 1) {
			// PayTask.pay runs on its own thread, and its raw result string is passed to
			// aliHandler as message 2.
			new Thread() {
				@Override
				public void run() {
					String strRet = new PayTask(payment.activity).pay(payInfo.payData);
					payment.aliHandler.obtainMessage(2, strRet).sendToTarget();
				}
			}.start();
		} else {
			payment.webDialog = new AliPayWebViewDialog(payment.activity, payInfo.payData);
			payment.webDialog.setListener(payment.dialogListener);
			payment.webDialog.show();
		}
	}
}
