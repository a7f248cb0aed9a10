/*
 * Receives the outcome from the one-click pay library that OneClickPayHandler starts, and forwards
 * it to the payment's resultHandler as a what 9999 PayPluginResult. Cancel maps to 1003, failure
 * to 10032 after a short toast with the library's message, and success to 1001. orderId comes from
 * the server's PayResponse, while isSimple, payMethod and chargeId come from the payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.oneclick;

import android.os.Message;
import android.widget.Toast;

import com.fentenix.oneclickpay.IPayCallBack;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;

final class OneClickPayCallback implements IPayCallBack{
	/**
	 * Gives access to the shared fields of the OneClickPayment.
	 */
	final OneClickPayHandler handler;
	final PayResponse payInfo;
	
	OneClickPayCallback(OneClickPayHandler handler, PayResponse payInfo) {
	this.handler = handler;
	this.payInfo = payInfo;
    }
	
    @Override
    public final void paycancel() {
    	SecLog.log("一键支付取消");
    	Message msgResult = Message.obtain();
		msgResult.what = 9999;
		PayPluginResult pay = new PayPluginResult();
		pay.isPluginResult = true;
		pay.isSimple = handler.payment.isSimple;
		pay.payMethod = handler.payment.payMethod;
		pay.orderId = payInfo.orderId;
		pay.chargeId = handler.payment.chargeId;
		pay.resultCode = 1003;
		msgResult.obj = pay;
		// dispatchMessage delivers the result synchronously on the calling thread.
		handler.payment.resultHandler.dispatchMessage(msgResult);
	}

    @Override
    public final void payfailed(final int code, final String message) {
		SecLog.log("一键支付失败");
		// Toast needs a thread with a Looper, so this callback must arrive on one.
		Toast.makeText(handler.payment.activity, "支付失败:"+message, Toast.LENGTH_SHORT).show();
		Message msgResult = Message.obtain();
		msgResult.what = 9999;

		PayPluginResult pay = new PayPluginResult();
		pay.isPluginResult = true;
		pay.isSimple = handler.payment.isSimple;
		pay.payMethod = handler.payment.payMethod;
		pay.orderId = payInfo.orderId;
		pay.chargeId = handler.payment.chargeId;
		pay.resultCode = 10032;
		msgResult.obj = pay;
		handler.payment.resultHandler.dispatchMessage(msgResult);
	}


	@Override
	public final void paysucess() {
		SecLog.log("一键支付成功");
		Message msgResult = Message.obtain();
		msgResult.what = 9999;

		PayPluginResult pay = new PayPluginResult();
		pay.isPluginResult = true;
		pay.isSimple = handler.payment.isSimple;
		pay.payMethod = handler.payment.payMethod;
		pay.orderId = payInfo.orderId;
		pay.chargeId = handler.payment.chargeId;
		pay.resultCode = 1001;
		msgResult.obj = pay;
		handler.payment.resultHandler.dispatchMessage(msgResult);
	}



}
