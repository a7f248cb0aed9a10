/*
 * Starts a one-click payment: start() builds a PayRequest from the stored fields and sends it, and
 * OneClickPayHandler receives the parsed answer, or null.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.oneclick;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.query.PayRequestSender;
import com.fentenix.pay.mobile.request.PayRequest;

public class OneClickPayment {
	Activity activity;
	boolean isSimple;
	String chargeId;
	private String sessionId;
	int payMethod;
	Handler resultHandler;

	public OneClickPayment(Activity activity, boolean isSimple, String chargeId, String sessionId, int payMethod,
			Handler resultHandler) {
		this.activity = activity;
		this.isSimple = isSimple;
		this.chargeId = chargeId;
		this.sessionId = sessionId;
		this.payMethod = payMethod;
		this.resultHandler = resultHandler;
	}

	public final void start() {
		PayRequest payRequest = new PayRequest();
		payRequest.chargeId = this.chargeId;
		// A simple payment sends no session id; the field stays null, and PayRequest then leaves
		// SessionID out of the body.
		if (!this.isSimple) {
			payRequest.sessionId = this.sessionId;
		}
		payRequest.payMethod = this.payMethod;
		new PayRequestSender().send(this.activity, this.isSimple, payRequest, new OneClickPayHandler(this));
	}
}
