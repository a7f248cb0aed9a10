/*
 * Shows a payment page in a full-size WebView inside a dialog and reports how the flow ended
 * through a ResultListener. onCreate builds the view and installs a WebViewClient that shows a
 * spinner while pages load. Navigation to any URL that starts with returnUrl ends the flow with
 * onSuccess or onClose(false), and a load error calls onError. The back key either steps back in
 * history or calls onClose(true). The client reads listener and returnUrl at each navigation, so
 * setListener and setReturnUrl must be called before the page reaches the return URL.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;
import com.fentenix.ui.util.DisplayUtil;

public class AliPayWebViewDialog extends Dialog {
	private Activity activity;
	private String url;
	private WebView webView;
	ProgressDialog loadingDialog;
	AliPayWebViewDialog.ResultListener listener;
	/**
	 * Default prefix that marks the end of the flow. setReturnUrl replaces it.
	 */
	String returnUrl = "http://www.pay-return.example/";
	static final String TAG = AliPayWebViewDialog.class.getSimpleName();

	public AliPayWebViewDialog(Activity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
	}

	public final void setListener(AliPayWebViewDialog.ResultListener listener) {
		this.listener = listener;
	}

	public final void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout layout = new RelativeLayout(getContext());
		// 10 dip is converted to pixels for the current display and used as the margin on all four
		// sides.
		int margin = DisplayUtil.dip2px(10.0F, this.activity);
		layoutParams.setMargins(margin, margin, margin, margin);
		layout.setLayoutParams(layoutParams);
		this.webView = new WebView(this.activity);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		layout.addView(this.webView);
		addContentView(layout, layoutParams);
		this.webView.loadUrl(this.url);
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The spinner is created once and cannot be cancelled by the user. Only the page callbacks
		// below show and hide it.
		if (this.loadingDialog == null) {
			this.loadingDialog = new ProgressDialog(this.activity);
			this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.loadingDialog.setMessage(StringResources.getInstance(this.activity).getString("pay_tenpay_loading", new Object[0]));
			this.loadingDialog.setIndeterminate(false);
			this.loadingDialog.setCancelable(false);
		}
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,	Bitmap favicon) {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}
			// A load error hides the spinner and calls onError, which AliPayListener turns into
			// result 1002.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				super.onReceivedError(view, errorCode, description, failingUrl);
				if (listener != null) {
					listener.onError();
				}
			}

			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the load of any page that has a certificate error.
				handler.cancel();
			}

			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				SecLog.log("loading url " + url);
				// This is a prefix match: any URL that begins with returnUrl ends the flow,
				// whatever path or query follows it.
				if (url.startsWith(returnUrl)) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						// Setting the field to null stops later onPageStarted calls from showing
						// the spinner again once the flow has ended.
						loadingDialog = null;
					}
					view.stopLoading();
					// Only the text result=success, anywhere in the URL, counts as success. Any
					// other return URL is reported as a close that the user did not cause.
					if (url.contains("result=success")) {
						listener.onSuccess();
					} else {
						listener.onClose(false);
					}
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SecLog.log("onKeyDown curr url:" + this.webView.getUrl());
		// Back first walks the WebView history. Only when there is no earlier page does it report
		// onClose(true) and let the dialog handle the key.
		if ((this.webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			this.webView.goBack();
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.listener != null)) {
			this.listener.onClose(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * AliPayListener implements this interface and maps each call to a result code.
	 */
	public static interface ResultListener {
		void onSuccess();

		void onClose(boolean byUser);

		void onError();
	}
}
