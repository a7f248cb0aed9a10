/*
 * Keeps one shared PayConfig of supported pay-plugin versions, read from the bundled settings
 * through ParamStore. The first getInstance call builds it, and every later call returns that same
 * object whatever context it passes. getConfig hands out the live PayConfig, so a change made by
 * one caller is seen by all.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ParamStore;

public final class PayConfigManager {
	private static PayConfigManager instance;
	private final PayConfig config = new PayConfig();

	private PayConfigManager(Context context) {
		ParamStore store = new ParamStore(context);
		// A key missing from the settings leaves its field null.
		this.config.supportAliPayVer = store.getParam("supportAliPayVer", null);
		this.config.supportAliPayVerA1 = store.getParam("supportAliPayVerA1", null);
		this.config.quickPayHappyPayVer = store.getParam("quickPayHappyPayVer", null);
		this.config.supportQuickAliPayVer = store.getParam("supportQuickAliPayVer", null);
		this.config.quickPayJTPayVer = store.getParam("quickPayJTPayVer", null);
		this.config.supportQuickUnionPayVer = store.getParam("supportQuickUnionPayVer", null);
		this.config.quickPayWXPayVer = store.getParam("quickPayWXPayVer", null);
	}

	/**
	 * Synchronized so that two threads racing on the first call still build only one instance.
	 */
	public static synchronized PayConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayConfigManager(context);
		}
		return instance;
	}

	public final PayConfig getConfig() {
		return this.config;
	}

	public static class PayConfig {
		public String supportAliPayVer;
		public String supportAliPayVerA1;
		public String quickPayHappyPayVer;
		public String supportQuickAliPayVer;
		public String quickPayJTPayVer;
		public String supportQuickUnionPayVer;
		public String quickPayWXPayVer;
	}
}
