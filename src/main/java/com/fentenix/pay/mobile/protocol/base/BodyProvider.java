/*
 * Supplies the JSON body that a request sends.
 */
package com.fentenix.pay.mobile.protocol.base;

import org.json.JSONException;
import org.json.JSONObject;

public interface BodyProvider {
	JSONObject getBody() throws JSONException;
}
