/*
 * Relays the outcome of AliPayWebViewDialog to the AliPayPayment that owns this listener. Each
 * callback dismisses the payment's web dialog if it is still showing. It then synchronously
 * dispatches a what 9999 PayPluginResult to the payment's resultHandler: 1001 on success, 1002 on
 * a page error, and 10031 or 10032 on a close.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;

final class AliPayListener implements AliPayWebViewDialog.ResultListener {


	final AliPayPayment payment;
	AliPayListener(AliPayPayment payment) {
		this.payment = payment;
	}
	@Override
	public void onSuccess() {
		if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
			payment.webDialog.dismiss();
		}

		Message msg = Message.obtain();
		msg.what = 9999;
		PayPluginResult pay = new PayPluginResult();
		pay.isPluginResult = true;
		pay.isSimple = payment.isSimple;
		pay.payMethod = payment.payMethod;
		pay.orderId = payment.orderId;
		pay.chargeId = payment.chargeId;
		pay.resultCode = 1001;
		msg.obj = pay;
		payment.resultHandler.dispatchMessage(msg);
	}

	@Override
	public void onClose(boolean byUser) {
		if ((payment.webDialog != null) && (payment.webDialog.isShowing()))
		{
			payment.webDialog.dismiss();
		}
		Message msg = Message.obtain();
		msg.what = 9999;
		PayPluginResult pay = new PayPluginResult();
		pay.isPluginResult = true;
		pay.isSimple = payment.isSimple;
		pay.payMethod = payment.payMethod;
		pay.orderId = payment.orderId;
		pay.chargeId = payment.chargeId;
		// byUser is true when the back key closed the dialog, giving 10031. It is false when the
		// return URL arrived without result=success, giving 10032.
		pay.resultCode = byUser ? 10031 : 10032;
		msg.obj = pay;
		payment.resultHandler.dispatchMessage(msg);
	}

	@Override
	public void onError() {
		if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
			payment.webDialog.dismiss();
		}
			Message msg = Message.obtain();
			msg.what = 9999;
			PayPluginResult pay = new PayPluginResult();
			pay.isPluginResult = true;
			pay.isSimple = payment.isSimple;
			pay.payMethod = payment.payMethod;
			pay.orderId = payment.orderId;
			pay.chargeId = payment.chargeId;
			pay.resultCode = 1002;
			msg.obj = pay;
			payment.resultHandler.dispatchMessage(msg);
		}
	
}
