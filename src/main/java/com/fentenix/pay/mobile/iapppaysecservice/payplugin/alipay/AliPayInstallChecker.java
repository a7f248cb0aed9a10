/*
 * Checks whether the Alipay app is installed before an Alipay payment continues.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.ui.dialog.MessageDialog;

final class AliPayInstallChecker {
	static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	private final Activity activity;

	AliPayInstallChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true when the package manager knows the package. Otherwise it shows a one-button
	 * dialog with the bundled not-installed text and returns false, and the caller must then stop
	 * without sending anything.
	 */
	final boolean check() {
		try {
			this.activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			new MessageDialog(this.activity)
			.setMessage(StringResources.getInstance(this.activity).getString("pay_alipay_not_installed", new Object[0]))
			.singleButton().showDialog();
			return false;
		}
	}
}
