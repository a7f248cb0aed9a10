/*
 * Pay request, command 2, whose body carries the charge, session, channel, goods and pay-method
 * fields.
 */
package com.fentenix.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest extends BaseRequest {
	public String chargeId;
	public String sessionId;
	public int channelId;
	public String goodsDesc;
	public int subChannelId;
	public int payMethod;

	public PayRequest() {
		this.commandId = 2;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		// JSONObject.put with a null value removes the key, so null string fields are left out of
		// the body.
		body.put("ChargeID", this.chargeId);
		body.put("SessionID", this.sessionId);
		body.put("ChannelID", this.channelId);
		body.put("GoodsDesc", this.goodsDesc);
		body.put("SubChannelID", this.subChannelId);
		body.put("PayMethod", this.payMethod);
		return body;
	}
}
