/*
 * Holds one server answer: its data, the Body-Sign sent with it (null from the one-argument
 * constructor), and a settable flag.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

public final class SecResponse {
	public final String sign;
	public final String data;
	public int flag;

	public SecResponse(String data) {
		this(null, data);
	}

	public SecResponse(String sign, String data) {
		this.sign = sign;
		this.data = data;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}
}
