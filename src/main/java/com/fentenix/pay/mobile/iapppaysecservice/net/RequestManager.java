/*
 * Sends a request to the server and returns its checked answer. request() turns the request into
 * JSON, signs it with sign(), posts it through HttpSender on a new thread, and checks the sign of
 * the answer's data before accepting it. sign() serves both directions, so any change to how it
 * hashes or to the sign key affects outgoing requests and incoming answers alike.
 */
package com.fentenix.pay.mobile.iapppaysecservice.net;

import android.app.Activity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Hashtable;

import com.fentenix.pay.mobile.iapppaysecservice.http.HttpSender;
import com.fentenix.pay.mobile.iapppaysecservice.http.SecResponse;
import com.fentenix.pay.mobile.iapppaysecservice.query.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ParamStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;
import com.fentenix.pay.mobile.request.BaseRequest;

public final class RequestManager {
	private static final RequestManager instance = new RequestManager();

	public static RequestManager getInstance() {
		return instance;
	}

	/** Sends the request on a worker thread; the callback gets the answer's data on the UI thread, or null. */
	public final void request(final Activity activity, final BaseRequest request, final ResultCallback callback) {
		// Each call starts its own thread, so several calls run at once and their callbacks arrive
		// in the order the answers complete, not the order of the calls.
		new Thread() {
			@Override
			public void run() {
				String data = null;
				try {
					String body = request.toJson();
					Hashtable<String, String> headers = new Hashtable<String, String>();
					headers.put("Body-Sign", sign(body));
					SecResponse response = new HttpSender().request("pay", body, headers);
					if ((response != null) && ((response.flag == 32768) || sign(response.data).equals(response.sign))) {
						data = response.data;
					}
				} catch (Exception ex) {
					// Any failure here (JSON, network or hashing) is only logged; data stays null,
					// and the callback below still runs once for this request.
					SecLog.log("RequestManager", "request()", ex.toString());
				}
				final String result = data;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}.start();
	}

	/** The Body-Sign of both directions: the MD5 hex of the body followed by the sign key. */
	public static String sign(String body) throws Exception {
		String key = new ParamStore(null).getParam("sign_key", "");
		byte[] digest = MessageDigest.getInstance("MD5").digest((body + key).getBytes("UTF-8"));
		// %032x pads the hex to 32 digits because BigInteger drops leading zeros: a digest whose
		// first byte is 0x0a would otherwise print as 31 digits beginning with a. Signum 1 keeps
		// the number non-negative when the first byte is 0x80 or higher.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
