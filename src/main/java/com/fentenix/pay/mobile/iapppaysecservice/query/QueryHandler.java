/*
 * When message 2 arrives, sends the controller's queryRequest through RequestManager with
 * queryTask as the callback, unless the controller has been stopped.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.net.RequestManager;

final class QueryHandler extends Handler{
	final PayQueryController controller;
	QueryHandler(PayQueryController controller) {
		this.controller = controller;
	}
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Setting controller.stopped before this message is handled cancels the send. Other what
		// values are ignored.
		case 2: 
			if (!this.controller.stopped) {
				RequestManager.getInstance().request(this.controller.activity, this.controller.queryRequest, this.controller.queryTask);
			}	break;
		}
	}
}
