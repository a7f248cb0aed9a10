/*
 * Handles each answer to a pay result query for one order. A success ends the query as paid, and a
 * failure schedules the next query through the controller's handler. A progress dialog that the
 * user cannot cancel stays up from construction until finish(), which dismisses it and reports
 * once to the callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginCallback;
import com.fentenix.pay.mobile.iapppaysecservice.task.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;
import com.fentenix.pay.mobile.protocol.response.PayResponse;

final class QueryResultTask extends PayResultQuery {
	final PayQueryController controller;
	final PayPluginCallback callback;
	final String orderId;
	final ProgressDialog dialog;

	QueryResultTask(PayQueryController controller, Activity activity, String title, boolean isCharge,
			PayPluginCallback callback, String orderId) {
		this.controller = controller;
		this.callback = callback;
		this.orderId = orderId;
		this.dialog = ProgressDialog.show(activity, title, null, true, false);
	}

	@Override
	public final void onResult(Object result) {
		PayResponse response = PayRequestSender.parse(result);
		if ((response != null) && (response.getRetCode() == 0)) {
			finish(1001);
		} else if (--this.controller.remainingTimes > 0) {
			// remainingTimes drops before the test. Starting at 3, the first two failures leave 2
			// and 1 and post message 2 for another query after periodMillis; the third failure
			// leaves 0 and ends with 10032.
			this.controller.handler.sendEmptyMessageDelayed(2, this.controller.periodMillis);
		} else {
			finish(10032);
		}
	}

	private void finish(int resultCode) {
		SecLog.log("QueryResultTask", "finish()", this.orderId + " " + resultCode);
		this.dialog.dismiss();
		this.callback.onPayResult(this.orderId, resultCode);
	}
}
