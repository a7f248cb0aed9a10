/*
 * Confirm-button handler for the dialog shown on codes -2, -1, -99 and 217. A click does the same
 * as ReconnectDialogListener: it reports a 10032 PayPluginResult, with the server's orderId, to
 * the payment's resultHandler and then dismisses the dialog. It does not resend the request.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.oneclick;

import android.os.Message;

import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.ui.listener.DialogButtonListener;
import com.fentenix.ui.dialog.MessageDialog;

final class RetryDialogListener extends DialogButtonListener {
    final OneClickPayHandler handler;
    final PayResponse payInfo;
    final MessageDialog dialog;

    RetryDialogListener(OneClickPayHandler handler, PayResponse payInfo,MessageDialog dialog) {
    	this.handler = handler;
    	this.payInfo = payInfo;
    	this.dialog = dialog;
    }
    @Override
    public void onClick() {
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
		// Dismissal follows the dispatch, so the result handler runs while the dialog is still on
		// screen.
		dialog.dismissDialog();
    	
    }
};
