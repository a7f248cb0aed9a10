package com.alipay.sdk.app;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Stand-in for the Alipay client: one blocking call that takes the order string and returns
 * resultStatus={..};memo={..};result={..}. It answers unpaid (6001, no sign); only a test's own call to answerNext()
 * makes its next answer paid (9000), the order content signed with the private key below, which lives only here
 * (its public half is alipay_public_key in the SDK's settings), or paid with an altered sign.
 */
public class PayTask {
	public static final int UNPAID = 0, PAID = 1, PAID_ALTERED_SIGN = 2;
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgHIOdDZWAmg+3zA7ShcPbiuRrFy8MQ80h7YGXGEQxgT5uQVjDuBoRy1GmOsqdxPB7pyfArbkaCGR1FPtQwuHOPOeKmdEuIVC2I5eZ6pntu1q4+3ZHbPAv7HmvGSASw5MzbckZpHGhVbr12MxS1Q43DbxQJl/4xtnj+TN19VmdJ0Adn47NjgYnZHPTLVmVNC7RsjO5qTdnbJ40GOPNf4WtLomdvWoSpCYLC8IPbtt5eCkQBNiXcflmD0LJP/U3D99JPAEvYbWEOO15ISSq8NmKeDQtV/ovNiUlVFz7LYloi40cCLWQ+3hmVQUJurmXD2CmdYjeAsnd8qu1FR2gG6A63pF6eH027RLT6vVT8+FbRGGUPgf1E4HlFr6++66+aFs99LN+TqeVpHIT1KX/QcGallEEbm3ZKJaPc4qCF0wlzx7T5hbSo4FHUqYp8uFH/7B9cEFDEFDRAzXjPs0Rrn/aoLbX5f102U+I3FgrgyOtk7glQRKuXCZvs6nt6GoXeJCiQj5g5BIMKDvqZSeWOKAiSaHT5DWtPrQUkVET2k1gSVad9/L7tI5ubUxXH56A6ANMxWtaEBCEVxqaWK31cPi4I7vlJhNCa4jSrT/jGvqzJs3j1ku3qMHaWX3d4DZXZ4/jcl2rx9Ny4zpXM/TSoooGyotHtDGHaUHJ3LK7pAi1xQ44sP24DZyCwZ2vyP1ep7PLueI3c0wLrjDgLUhflM/nkreKr7ECRtyo960nbRyAr3rQDfhYex1bJygX+fjA+ihwmCBUUeWaz8gj0rlbOm/kB1wRVbJdnWUsWNjs==";
	private static volatile int next = UNPAID;

	/**
	 * Unlike the real Alipay PayTask, which uses the activity to open its payment pages, this stub
	 * ignores it.
	 */
	public PayTask(Activity activity) {
	}

	public static void answerNext(int answer) {
		next = answer;
	}

	/**
	 * Unlike the real pay(), which blocks until the user finishes paying in Alipay, this returns
	 * at once with no UI or network. The answer comes from next, which is then reset, so one
	 * answerNext() covers only the next call.
	 */
	public String pay(String orderInfo) {
		int answer = next;
		next = UNPAID;
		if (answer == UNPAID) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		try {
			String content = orderInfo + "&success=\"true\"";
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			byte[] sign = signature.sign();
			if (answer == PAID_ALTERED_SIGN) {
				sign[0] ^= 1;
			}
			return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + Base64.getEncoder().encodeToString(sign) + "\"}";
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
