/*
 * Turns pay-plugin events into one final PayPluginResult for the AliPayPayment that owns this
 * handler. Message 2 carries the raw result string, which ResultChecker verifies, and message 1004
 * carries an Integer error code. Every branch first dismisses the payment's web dialog if it is
 * showing. It then builds a what 9999 result from the payment's isSimple, payMethod, orderId and
 * chargeId and passes it to resultHandler.dispatchMessage. That call runs the receiver's handling
 * at once on the current thread; it does not queue the message.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fentenix.analytics.Tracker;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;

/**
 * The no-argument Handler binds to the Looper of the constructing thread, and AliPayPayment
 * creates this handler in a field initializer.
 */
final class AliPayHandler extends Handler {
	final AliPayPayment payment;
	AliPayHandler(AliPayPayment payment) {
		this.payment = payment;
	}
	public final void handleMessage(Message msg) {
	    switch (msg.what) {
		  case 2:
				  String strRet = (String) msg.obj;
				  SecLog.log("AliPayHandler", "handleMessage()", "strRet: " + strRet);
				  try
				  {
					// Example: for "memo=abc;result=x", memoIndex is 0 and resultIndex is 8, so
					// the substring runs from 5 to 8 and gives "abc". If ";result=" is missing,
					// resultIndex is -1, substring throws and the catch block takes over.
					int memoIndex = strRet.indexOf("memo=");
					int resultIndex = strRet.indexOf(";result=");
					String resultInfo = strRet.substring("memo=".length() + memoIndex,resultIndex);
					ResultChecker resultChecker = new ResultChecker(strRet, payment.activity);
					// The value of checkSign picks the branch below. 1 shows an alert and reports
					// 10032, and 0 reports 10032. 2 with status "9000" reports 1001. Every other
					// case, including 2 with another status, reports 10032.
					int retVal = resultChecker.checkSign();
					// The status is tracked as event 1901 before any branch runs, so it is
					// recorded even when the check fails.
					Tracker.getInstance(payment.activity).onEvent(1901, resultChecker.resultStatus);
					SecLog.log("resultChecker.resultStatus " + resultChecker.resultStatus);
					SecLog.log("AliPayHandler", "handleMessage()", "retVal: " + retVal);

					// The alert belongs to payment.activity, not to the web dialog, so it stays on
					// screen after the dialog is dismissed below.
					if (retVal == 1) {
						new AlertDialog.Builder(payment.activity)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("提示")
						.setMessage(StringResources.getInstance(payment.activity).getString("pay_check_sign_failed", new Object[0]))
						.setPositiveButton(StringResources.getInstance(payment.activity).getString("pay_Ensure", new Object[0]), 
								null)
						.show();

						if ((payment.webDialog != null) && (payment.webDialog.isShowing()))
							payment.webDialog.dismiss();
						Message msgResult = Message.obtain();
						msgResult.what = 9999;
						PayPluginResult pay = new PayPluginResult();
						pay.isPluginResult = true;
						pay.isSimple = payment.isSimple;
						pay.payMethod = payment.payMethod;
						pay.orderId = payment.orderId;
						pay.chargeId = payment.chargeId;
						pay.resultCode = 10032;
						msgResult.obj = pay;
						payment.resultHandler.dispatchMessage(msgResult);
					} else if (retVal == 0)	{
						if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
							payment.webDialog.dismiss();
						}

						Message msgResult = Message.obtain();
						msgResult.what = 9999;
						PayPluginResult pay = new PayPluginResult();
						pay.isPluginResult = true;
						pay.isSimple = payment.isSimple;
						pay.payMethod = payment.payMethod;
						pay.orderId = payment.orderId;
						pay.chargeId = payment.chargeId;
						pay.resultCode = 10032;
						msgResult.obj = pay;
						payment.resultHandler.dispatchMessage(msgResult);
					} else  if ((retVal == 2) && 
							("9000".equals(resultChecker.resultStatus))) {
						SecLog.log("AliPayHandler", "handleMessage()", 
								"alipay pay finish and start query PayResult");

						if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
							payment.webDialog.dismiss();
						}

						Message msgResult = Message.obtain();
						msgResult.what = 9999;
						PayPluginResult pay = new PayPluginResult();
						pay.isPluginResult = true;
						pay.isSimple = payment.isSimple;
						pay.payMethod = payment.payMethod;
						pay.orderId = payment.orderId;
						pay.chargeId = payment.chargeId;
						pay.resultCode = 1001;
						msgResult.obj = pay;
						payment.resultHandler.dispatchMessage(msgResult);
					}
					else {
					if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
						payment.webDialog.dismiss();
					}
					Message msgResult = Message.obtain();
					msgResult.what = 9999;
					PayPluginResult pay = new PayPluginResult();
					pay.isPluginResult = true;
					pay.isSimple = payment.isSimple;
					pay.payMethod = payment.payMethod;
					pay.orderId = payment.orderId;
					pay.chargeId = payment.chargeId;
					pay.resultCode = 10032;
					msgResult.obj = pay;
					payment.resultHandler.dispatchMessage(msgResult);

					}
				  } catch (Exception e)  	  {
					SecLog.log("AliPayHandler", "handleMessage()", e.toString());
					
					if (payment.fallbackCallback != null)
					{
						payment.fallbackCallback.onPayError();
					}
					if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
						payment.webDialog.dismiss();
					}

					Message msgResult = Message.obtain();
					msgResult.what = 9999;
						PayPluginResult pay = new PayPluginResult();
						pay.isPluginResult = true;
						pay.isSimple = payment.isSimple;
						pay.payMethod = payment.payMethod;
						pay.orderId = payment.orderId;
						pay.chargeId = payment.chargeId;
						pay.resultCode = 10032;
						msgResult.obj = pay;
						payment.resultHandler.dispatchMessage(msgResult);
					}
				  break;
		  case 1004:
				// msg.obj must be an Integer or null, or the cast throws. A null code fails the
				// check below and takes the else branch, which reports 1002.
				Integer errorCode = (Integer) msg.obj;
				
				// Codes -2, -1, -99, 10032 and 217 report 10032. Any other code reports 1002.
				if ((errorCode != null) && (
				(errorCode.intValue() == -2) || (errorCode.intValue() == -1) || (errorCode.intValue() == -99) || (errorCode.intValue() == 10032) || (errorCode.intValue() == 217))) {

					if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
						payment.webDialog.dismiss();
					}

					Message msgResult = Message.obtain();
					msgResult.what = 9999;
					PayPluginResult pay = new PayPluginResult();
					pay.isPluginResult = true;
					pay.isSimple = payment.isSimple;
					pay.payMethod = payment.payMethod;
					pay.orderId = payment.orderId;
					pay.chargeId = payment.chargeId;
					pay.resultCode = 10032;
					msgResult.obj = pay;
					payment.resultHandler.dispatchMessage(msgResult);
				} else {
					if ((payment.webDialog != null) && (payment.webDialog.isShowing())) {
					payment.webDialog.dismiss();
					}

					Message msgResult = Message.obtain();
					msgResult.what = 9999;
					PayPluginResult pay = new PayPluginResult();
					pay.isPluginResult = true;
					pay.isSimple = payment.isSimple;
					pay.payMethod = payment.payMethod;
					pay.orderId = payment.orderId;
					pay.chargeId = payment.chargeId;
					pay.resultCode = 1002;
					msgResult.obj = pay;
					payment.resultHandler.dispatchMessage(msgResult);
					}

				break;
		 }
		  // The base handleMessage still runs for every message, including what values that
		  // neither case matches.
		  super.handleMessage(msg);

	 }



}
