/*
 * Sends a PayRequest through RequestManager and turns the accepted answer text into a PayResponse
 * before the caller's callback sees it on the UI thread.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.net.RequestManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.request.PayRequest;

public final class PayRequestSender {
	/** Hands the callback a PayResponse, or null when the request failed. */
	public final void send(Activity activity, boolean isSimple, PayRequest payRequest, final ResultCallback callback) {
		RequestManager.getInstance().request(activity, payRequest, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				callback.onResult(parse(result));
			}
		});
	}

	/**
	 * QueryResultTask uses this too. Null text gives null. Text that is not JSON or lacks RetCode
	 * makes parse throw; the error is logged and null is returned.
	 */
	static PayResponse parse(Object data) {
		if (data == null) {
			return null;
		}
		try {
			PayResponse response = new PayResponse();
			response.parse((String) data);
			return response;
		} catch (Exception ex) {
			SecLog.log("PayRequestSender", "parse()", ex.toString());
			return null;
		}
	}
}
