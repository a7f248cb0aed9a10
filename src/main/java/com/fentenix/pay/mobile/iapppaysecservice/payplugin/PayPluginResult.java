/*
 * Carries one payment plugin's outcome for one order; the host reads resultCode and orderId from
 * the handler message.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/** A plugin's outcome, sent to the host as Message.obj with what 9999. */
public class PayPluginResult {
	public boolean isPluginResult;
	public boolean isSimple;
	public int payMethod;
	public String orderId;
	public String chargeId;
	/** 1001 paid, 1002 error, 1003 cancelled, 10031 closed by the user, 10032 failed */
	public int resultCode;
}
