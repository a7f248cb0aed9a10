/*
 * Parses the Alipay client's answer once, in the constructor, then checks the content with
 * SHA1withRSA against the bundled Alipay public key.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ParamStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;

/** Reads the Alipay client's resultStatus={..};memo={..};result={..} answer and checks the sign of its content. */
final class ResultChecker {
	String resultStatus;
	private final String content;
	private final Activity activity;

	ResultChecker(String result, Activity activity) {
		this.activity = activity;
		this.resultStatus = value(result, "resultStatus={");
		this.content = value(result, ";result={");
	}

	private static String value(String result, String key) {
		// A value runs from just after its key to the next closing brace: for
		// "resultStatus={ok};memo={}" and the key "resultStatus={", start is 14 and the value is
		// ok.
		int start = result.indexOf(key) + key.length();
		return result.substring(start, result.indexOf("}", start));
	}

	/** 0: the content has no sign; 1: its sign fails against the Alipay public key; 2: the sign holds. */
	final int checkSign() {
		int signAt = this.content.indexOf("&sign=\"");
		if (signAt < 0) {
			return 0;
		}
		try {
			String key = new ParamStore(this.activity).getParam("alipay_public_key", "");
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(publicKey);
			// The signed text is everything before &sign_type=. If that marker is missing,
			// substring throws and the catch returns 1.
			signature.update(this.content.substring(0, this.content.indexOf("&sign_type=")).getBytes("UTF-8"));
			// The sign starts after &sign=" and stops one character before the end, which drops
			// the closing quote, so the sign must be the last field.
			String sign = this.content.substring(signAt + "&sign=\"".length(), this.content.length() - 1);
			return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception ex) {
			// Any failure, including a malformed key or sign, counts as a failed sign (1) and not
			// as an absent one (0).
			SecLog.log("ResultChecker", "checkSign()", ex.toString());
			return 1;
		}
	}
}
