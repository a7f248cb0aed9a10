/*
 * Query request, command 3, whose body holds only the order id to look up.
 */
package com.fentenix.pay.mobile.request;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRequest extends BaseRequest {
	private String orderId;

	public QueryRequest(String orderId) {
		this.commandId = 3;
		this.orderId = orderId;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return new JSONObject().put("OrderID", this.orderId);
	}
}
