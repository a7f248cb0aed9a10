/*
 * Checks what PayRequestSender hands its callback for an accepted answer, a refusal, a sign
 * mismatch and no server, and checks that HttpSender keeps no earlier answer.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import com.fentenix.pay.mobile.PayHost;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpSender;
import com.fentenix.pay.mobile.iapppaysecservice.net.RequestManager;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.request.PayRequest;
import com.fentenix.payserver.PayServer;

import org.json.JSONObject;
import org.junit.Test;

public class PayRequestSenderTest extends PayHost {
	/**
	 * Starts as this instead of null, because null is a real answer; await stops once the callback
	 * has replaced it.
	 */
	private Object answer = this;

	private PayResponse send() throws Exception {
		PayRequest request = new PayRequest();
		request.chargeId = "C1";
		request.payMethod = 1;
		new PayRequestSender().send(activity, true, request, result -> answer = result);
		await(() -> answer != this);
		return (PayResponse) answer;
	}

	@Test
	public void payRequestComesBackWithTheServersOrderAndPayData() throws Exception {
		PayResponse response = send();
		assertEquals(0, response.getRetCode());
		assertEquals(Boolean.FALSE, PayServer.orders.get(response.orderId));
		// The server's PayData names the order it created.
		assertEquals("out_trade_no=\"" + response.orderId + "\"&subject=\"\"", response.payData);
		assertEquals("C1", new JSONObject(PayServer.received.get(0)).getJSONObject("Body").getString("ChargeID"));
	}

	@Test
	public void answerWhoseSignDoesNotMatchComesBackNull() throws Exception {
		// A mismatched Body-Sign makes RequestManager drop the data, so the callback gets null.
		PayServer.badSignNext();
		assertNull(send());
	}

	@Test
	public void refusalComesBackWithTheServersRetCode() throws Exception {
		// A refusal is still parsed: the nonzero RetCode and the Message come through instead of
		// null.
		PayServer.refuseNext(217, "余额不足");
		PayResponse response = send();
		assertEquals(217, response.getRetCode());
		assertEquals("余额不足", response.message);
	}

	@Test
	public void noServerComesBackNull() throws Exception {
		PayServer.stop();
		assertNull(send());
	}

	@Test
	public void failedRequestGivesNullNotTheSendersEarlierAnswer() throws Exception {
		// Calls HttpSender directly with a correctly signed body, first with the server up and
		// then with it stopped, when the same sender must answer null.
		String body = new PayRequest().toJson();
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Body-Sign", RequestManager.sign(body));
		HttpSender sender = new HttpSender();
		assertNotNull(sender.request("pay", body, headers));
		PayServer.stop();
		assertNull(sender.request("pay", body, headers));
	}
}
