/*
 * Receives one asynchronous result typed as Object, which each caller casts.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

public interface ResultCallback {
	void onResult(Object result);
}
