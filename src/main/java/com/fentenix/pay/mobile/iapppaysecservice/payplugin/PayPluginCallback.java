/*
 * Receives the final outcome of a pay result query for one order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

public interface PayPluginCallback {
	/** resultCode as in PayPluginResult: 1001 paid, 10032 not paid */
	void onPayResult(String orderId, int resultCode);
}
