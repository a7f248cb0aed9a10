package com.fentenix.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import com.fentenix.pay.mobile.iapppaysecservice.net.RequestManager;

import org.json.JSONObject;

/**
 * Stand-in for the pay server, on https://127.0.0.1:4188 with the key in stubs/payserver.p12 (surefire's
 * javax.net.ssl settings); tests and the example start it in-process. It checks each
 * request's Body-Sign (a bad one gets a Flag 32768 answer with RetCode -1 and no sign), answers a PayRequest
 * (CommandID 2) with a new OrderID and PayData (a cashier URL for pay method 20, else an order string), and a
 * QueryRequest (CommandID 3) with RetCode 0 only for an order that a test marked paid in orders, else 10032.
 * Its other answers carry Body-Sign. Only a test's own call makes it refuse or mis-sign its next answer.
 */
public final class PayServer {
	public static final int NOT_PAID = 10032;
	/** order id to paid */
	public static final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
	/** the body of each request, in the order they came */
	public static final List<String> received = new CopyOnWriteArrayList<String>();
	private static final AtomicInteger lastOrder = new AtomicInteger();
	private static volatile JSONObject refusal;
	private static volatile boolean badSign;
	private static HttpsServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 4188), 0);
			try {
				server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			} catch (Exception ex) {
				throw new IOException(ex);
			}
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					try {
						answer(exchange);
					} catch (Exception ex) {
						throw new IOException(ex);
					} finally {
						exchange.close();
					}
				}
			});
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The next answer refuses with this RetCode and Message (null for none), Flag 32768 and no sign. */
	public static void refuseNext(int retCode, String message) throws Exception {
		refusal = new JSONObject().put("RetCode", retCode).put("Body", new JSONObject().put("Message", message));
	}

	/** The next answer carries a Body-Sign that does not match its data. */
	public static void badSignNext() {
		badSign = true;
	}

	private static void answer(HttpExchange exchange) throws Exception {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		received.add(body);
		JSONObject request = new JSONObject(body);
		JSONObject reply = refusal;
		refusal = null;
		if (!RequestManager.sign(body).equals(exchange.getRequestHeaders().getFirst("Body-Sign"))) {
			reply = new JSONObject().put("RetCode", -1);
		}
		if (reply != null) {
			reply.put("Flag", 32768);
		} else if (request.getInt("CommandID") == 3) {
			String orderId = request.getJSONObject("Body").getString("OrderID");
			reply = new JSONObject().put("RetCode", Boolean.TRUE.equals(orders.get(orderId)) ? 0 : NOT_PAID);
		} else {
			String orderId = "ORD" + lastOrder.incrementAndGet();
			orders.put(orderId, false);
			JSONObject pay = request.getJSONObject("Body");
			String payData = pay.getInt("PayMethod") == 20 ? "https://api.example:4188/cashier?order=" + orderId
					: "out_trade_no=\"" + orderId + "\"&subject=\"" + pay.optString("GoodsDesc") + "\"";
			reply = new JSONObject().put("RetCode", 0).put("Body", new JSONObject().put("OrderID", orderId).put("PayData", payData));
		}
		String data = reply.put("CommandID", request.getInt("CommandID")).toString();
		if (reply.optInt("Flag") != 32768) {
			exchange.getResponseHeaders().set("Body-Sign", badSign ? "0" : RequestManager.sign(data));
			badSign = false;
		}
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
	}
}
