/*
 * Parses the common answer envelope, then passes its Body, when present, to the subclass's
 * parseBody.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMessage {
	public int flag;
	private int retCode;

	public final void parse(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		this.flag = json.optInt("Flag");
		// RetCode is required, since getInt throws without it; a missing Flag defaults to 0.
		this.retCode = json.getInt("RetCode");
		JSONObject body = json.optJSONObject("Body");
		if (body != null) {
			parseBody(body);
		}
	}

	protected void parseBody(JSONObject body) {
	}

	public final int getRetCode() {
		return this.retCode;
	}

	public final void setRetCode(int retCode) {
		this.retCode = retCode;
	}
}
