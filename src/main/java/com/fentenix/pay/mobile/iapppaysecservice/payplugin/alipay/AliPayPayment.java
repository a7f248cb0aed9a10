/*
 * Starts a pay flow. start checks that the flow may begin and records a tracking event.
 * submitPayRequest checks that the config strings for the payMethod are present, then sends a
 * PayRequest through PayRequestSender with an AliPayRequestCallback. The package-visible fields
 * are shared state: AliPayHandler, AliPayListener and the callback read them to build the final
 * PayPluginResult. aliHandler and dialogListener receive this instance in field initializers,
 * before the constructor body has set the other fields.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.analytics.Tracker;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.fentenix.pay.mobile.iapppaysecservice.query.PayRequestSender;
import com.fentenix.pay.mobile.request.PayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;
import com.fentenix.ui.dialog.MessageDialog;

public class AliPayPayment {
	static final String TAG = AliPayPayment.class.getSimpleName();
	boolean isSimple;
	String chargeId;
	int channelId;
	/**
	 * Receives every final result as a what 9999 message through dispatchMessage.
	 */
	Handler resultHandler;
	private OrderInfo payInfo;
	String orderId;
	Activity activity;
	Handler aliHandler = new AliPayHandler(this);
	AliPayWebViewDialog.ResultListener dialogListener = new AliPayListener(this);
	AliPayFallback fallbackCallback;
	int payMethod;
	PayConfigManager.PayConfig payConfig;
	private String sessionId;
	/**
	 * Not assigned in this class, so every reader checks it for null and isShowing before
	 * dismissing it.
	 */
	AliPayWebViewDialog webDialog;

	public AliPayPayment(Activity activity, OrderInfo payInfo, boolean isSimple, int channelId, String chargeId,
			String sessionId, int payMethod, Handler resultHandler) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.isSimple = isSimple;
		this.sessionId = sessionId;
		this.chargeId = chargeId;
		this.channelId = channelId;
		this.resultHandler = resultHandler;
		this.payMethod = payMethod;
		this.payConfig = PayConfigManager.getInstance(activity).getConfig();
	}

	private void submitPayRequest() {

		// isSupport stays false for any payMethod other than 1 or 20, so those methods always end
		// at the error dialog.
		boolean isSupport = false;
		String paramSupportAliPayVer = PayConfigManager.getInstance(this.activity).getConfig().supportAliPayVer;
		String paramSupportAliPayVerA1 = PayConfigManager.getInstance(this.activity).getConfig().supportAliPayVerA1;

		// payMethod 1 needs both supportAliPayVer and supportAliPayVerA1 to be non-null and
		// non-empty.
		if (this.payMethod == 1) {
			if ((paramSupportAliPayVer != null) && (paramSupportAliPayVer.length() > 0)) {
				if ((paramSupportAliPayVerA1 != null) && (paramSupportAliPayVerA1.length() > 0)) {
					isSupport = true;
				}
			}
		} else if (this.payMethod == 20) {
			// payMethod 20 needs all five of these config strings to be non-null and non-empty. A
			// single empty value is enough to fail.
			String quickPayHappyPayVer = PayConfigManager.getInstance(this.activity).getConfig().quickPayHappyPayVer;
			String supportQuickAliPayVer = PayConfigManager.getInstance(this.activity).getConfig().supportQuickAliPayVer;
			String quickPayJTPayVer = PayConfigManager.getInstance(this.activity).getConfig().quickPayJTPayVer;
			String supportQuickUnionPayVer = PayConfigManager.getInstance(this.activity).getConfig().supportQuickUnionPayVer;
			String quickPayWXPayVer = PayConfigManager.getInstance(this.activity).getConfig().quickPayWXPayVer;
			if ((quickPayHappyPayVer != null) && (quickPayHappyPayVer.length() > 0)) {
				if ((supportQuickAliPayVer != null) && (supportQuickAliPayVer.length() > 0)) {
					if ((quickPayJTPayVer != null) && (quickPayJTPayVer.length() > 0)) {
						if ((supportQuickUnionPayVer != null) && (supportQuickUnionPayVer.length() > 0)) {
							if ((quickPayWXPayVer != null) && (quickPayWXPayVer.length() > 0)) {
								isSupport = true;
							}
						}
					}
				}
			}
		}
		// In this case no request is sent and no result message is dispatched; only the dialog is
		// shown.
		if (!isSupport) {
			MessageDialog alert = new MessageDialog(this.activity);
			alert
			.setMessage("系统现在异常，请再重新登录。")
			.singleButton().showDialog();
		}

		else {
			PayRequest payRequest = new PayRequest();
			payRequest.chargeId = this.chargeId;
			// sessionId is sent only in the non-simple flow.
			if (!this.isSimple) {
				payRequest.chargeId = this.chargeId;
				payRequest.sessionId = this.sessionId;
			}

			payRequest.channelId = this.channelId;
			// Example: subject "Gem" and body "x10" give goodsDesc "Gem x10". A null part appears
			// as the text "null".
			payRequest.goodsDesc = (this.payInfo.subject + " " + this.payInfo.body);
			// subChannelId repeats channelId.
			payRequest.subChannelId = this.channelId;
			payRequest.payMethod = this.payMethod;
			SecLog.log(payRequest.toString());
			new PayRequestSender().send(this.activity, this.isSimple, payRequest, new AliPayRequestCallback(this));
		}

	}

	public final void start() {
		// For payMethod 1, nothing happens when AliPayInstallChecker.check returns false, not even
		// the tracking event.
		if (this.payMethod == 1) {
			if (new AliPayInstallChecker(this.activity).check()) {
				Tracker.getInstance(activity).onEvent(2101, "11");
				submitPayRequest();
			}
		} else {
			// Every other payMethod is tracked as "12" and goes straight to submitPayRequest,
			// where only 20 can pass the config check.
			Tracker.getInstance(activity).onEvent(2101, "12");
			submitPayRequest();
		}
	}
}
