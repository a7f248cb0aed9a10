/*
 * Callback for an Alipay payment error; it passes no details.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

public interface AliPayFallback {
	void onPayError();
}
