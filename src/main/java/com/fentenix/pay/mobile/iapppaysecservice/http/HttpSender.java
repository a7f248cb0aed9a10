/*
 * Sends a JSON body by HTTP POST and wraps the reply as a SecResponse. request builds the full URL
 * and calls postJson, which stores the HttpResponse in a field. request then reads the Body-Sign
 * header from that same field, so the two calls must run in this order on one instance, and one
 * instance must not serve two requests at once. A failure, a non-200 status or an empty body all
 * end in a null return.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import com.fentenix.pay.mobile.protocol.response.ResponseMessage;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpSender {
	private SecResponse response = null;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private HttpResponse httpResponse = null;

	public HttpSender() {
	}

	private String postJson(String url, String body, Hashtable<String, String> header) {
		this.httpPost = new HttpPost(url);
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("charset", "UTF-8");
		// Both the connect timeout and the read timeout are 30000 ms, that is 30 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		this.httpClient = new DefaultHttpClient(httpParams);
		try {
			this.httpPost.addHeader("Content-Type", "application/json");
			this.httpPost.addHeader("charset", "UTF-8");
			StringEntity entity = new StringEntity(body, "UTF-8");
			this.httpPost.setEntity(entity);
			if (header != null) {
				Enumeration<String> enHeader = header.keys();
				while (enHeader.hasMoreElements()) {
					String headerName = enHeader.nextElement();
					String headerValue = header.get(headerName);
					this.httpPost.setHeader("Body-Sign", headerValue);
				}
			}

			// The entity is read into a String inside the try, before the finally block shuts down
			// the connection manager and releases the connection.
			this.httpResponse = this.httpClient.execute(this.httpPost);
			if (this.httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(this.httpResponse.getEntity());
			}
			// Any status other than 200 gives null, which request handles like an empty reply.
			return null;
		} catch (Exception ex) {
			// Wrapping every exception in a RuntimeException lets request's catch block handle
			// network and encoding failures the same way.
			throw new RuntimeException(ex);
		} finally {
			this.httpClient.getConnectionManager().shutdown();
		}
	}

	public final SecResponse request(String targetUrl, String param, Hashtable<String, String> params) throws IOException {
		String url = "https://api.example:4188/" + targetUrl;

		if (url.indexOf("://") == -1) {
			throw new IllegalArgumentException(url + " is not an right http url,no '://'");
		} else if (!url.startsWith("http")) {
			throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
		} else {
			try {
				String data = postJson(url, param, params);
				if (TextUtils.isEmpty(data)) {
					return null;
				}
				ResponseMessage msg = new ResponseMessage();
				msg.parse(data);
				// When the parsed flag is 32768, the Body-Sign header is not read and SecResponse
				// is built from the body alone.
				if (msg.flag == 32768) {
					SecResponse response = new SecResponse(data);
					response.setFlag(32768);
					return response;
				}
				// Only the first Body-Sign header is used. If there is none, signs[0] throws and
				// the catch below returns null.
				Header[] signs = httpResponse.getHeaders("Body-Sign");
				String sign = signs[0].getValue();

				response = new SecResponse(sign, data);
				return response;

			} catch (Exception ex) {
				// a failed request has no response
				response = null;
			}
		}
		return response;
	}

}
