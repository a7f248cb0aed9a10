/*
 * Reads the pay answer's body; any of OrderID, PayData or Message that is missing stays null.
 */
package com.fentenix.pay.mobile.protocol.response;

import org.json.JSONObject;

public class PayResponse extends ResponseMessage {
	public String orderId;
	public String payData;
	public String message;

	@Override
	protected void parseBody(JSONObject body) {
		this.orderId = body.optString("OrderID", null);
		this.payData = body.optString("PayData", null);
		this.message = body.optString("Message", null);
	}
}
