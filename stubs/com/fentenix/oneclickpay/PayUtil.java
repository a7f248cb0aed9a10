package com.fentenix.oneclickpay;

import android.app.Activity;

/**
 * Stand-in for the one-click billing SDK. It answers unpaid (payfailed); only a test's own call to answerNext()
 * makes its next answer paid or cancelled.
 */
public class PayUtil {
	public static final int UNPAID = 0, PAID = 1, CANCELLED = 2;
	private static volatile int next = UNPAID;

	public static void answerNext(int answer) {
		next = answer;
	}

	public void pay(Activity activity, String payData, IPayCallBack callBack) {
		int answer = next;
		next = UNPAID;
		if (answer == PAID) {
			callBack.paysucess();
		} else if (answer == CANCELLED) {
			callBack.paycancel();
		} else {
			callBack.payfailed(6001, "未支付");
		}
	}
}
