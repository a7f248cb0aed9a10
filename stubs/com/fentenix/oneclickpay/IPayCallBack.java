package com.fentenix.oneclickpay;

/** Stand-in for the one-click billing SDK: how it tells the outcome of a payment. */
public interface IPayCallBack {
	void paysucess();

	void paycancel();

	void payfailed(int code, String message);
}
