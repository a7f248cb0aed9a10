/*
 * Base class for protocol requests. toJson serializes the public header fields into a JSON object
 * and nests the subclass's getBody result under Body.
 */
package com.fentenix.pay.mobile.request;

import java.io.Serializable;

import com.fentenix.pay.mobile.protocol.base.BodyProvider;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements BodyProvider, Serializable {
	public int commandId = 1;
	public int msgId = 0;
	public int nodeType = 0;
	public String nodeId = "absc";
	public String version = "1.1.0";
	public String tokenId = "";
	public int retCode = 0;
	public String remark = "";
	/**
	 * toJson writes into this same object on every call and returns its text.
	 */
	protected JSONObject json = new JSONObject();

	public final void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public final void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/**
	 * NodeID and TokenID are written only when non-null and non-empty, so with the defaults NodeID
	 * is present and TokenID is left out. Body is left out when getBody returns null.
	 */
	public final String toJson() throws JSONException {
		this.json.put("CommandID", this.commandId);
		this.json.put("MsgID", this.msgId);
		this.json.put("NodeType", this.nodeType);
		this.json.put("RetCode", this.retCode);
		if ((this.nodeId != null) && (!"".equals(this.nodeId))) {
			this.json.put("NodeID", this.nodeId);
		}
		this.json.put("Version", this.version);
		if ((this.tokenId != null) && (!"".equals(this.tokenId))) {
			this.json.put("TokenID", this.tokenId);
		}
		JSONObject body = getBody();
		if (body != null) {
			this.json.put("Body", body);
		}
		return this.json.toString();
	}

	public final void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
