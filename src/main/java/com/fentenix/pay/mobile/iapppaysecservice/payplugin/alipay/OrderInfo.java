package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/** What the host sells: its subject and body make the goods description. */
public class OrderInfo {
	public String subject;
	public String body;
}
