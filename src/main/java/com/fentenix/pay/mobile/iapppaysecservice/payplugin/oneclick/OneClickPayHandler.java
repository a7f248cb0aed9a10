/*
 * Handles the server's reply to the one-click pay request. A PayResponse with retCode 0 passes
 * payData to PayUtil.pay together with a OneClickPayCallback. The codes -2, -1, -99 and 217 show a
 * dialog confirmed through RetryDialogListener. Any other code is tracked and shown with
 * ReconnectDialogListener. Both dialog listeners end the flow by reporting 10032.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.oneclick;

import android.text.TextUtils;

import com.fentenix.analytics.Tracker;
import com.fentenix.oneclickpay.PayUtil;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.query.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.ui.dialog.MessageDialog;

final class OneClickPayHandler implements ResultCallback {
    final OneClickPayment payment;

    OneClickPayHandler(OneClickPayment payment) {
    	this.payment = payment;
    }
    @Override
    public final void onResult(Object result) {
         PayResponse payInfo = (PayResponse) result;
        // A null result is treated as retCode -99, so it takes the network-failure branch below.
        if (payInfo == null) {
            payInfo = new PayResponse();
            payInfo.setRetCode(-99);
        }
        
        if (payInfo.getRetCode() == 0) {
        	
            PayUtil iapppayutil = new PayUtil();
            iapppayutil.pay(payment.activity, payInfo.payData, new OneClickPayCallback(this, payInfo));
            
        } else if ((payInfo.getRetCode() == -2) || (payInfo.getRetCode() == -1) || (payInfo.getRetCode() == -99)
                || (payInfo.getRetCode() == 217) ){
	        	String message;
	        	// Only code 217 shows the server's own message. -2, -1 and -99 show a fixed
	        	// network-failure text.
	        	if (payInfo.getRetCode() == 217) {
	        		message = payInfo.message;
	        	} else {
	        		
	        		message = "网络连接失败，请检查网络！";
	        	}
	            MessageDialog dialog = new MessageDialog(payment.activity);
	            dialog
	                .setMessage(message)
	                .singleButton()
	                .setOnConfirmListener(new RetryDialogListener(this, payInfo,dialog)).showDialog();

        } else {
            // An empty server message is replaced by the pay_network_unconnent resource, so the
            // dialog never shows blank text.
            if (TextUtils.isEmpty(payInfo.message)) {
                payInfo.message = StringResources.getInstance(payment.activity).getString("pay_network_unconnent", new Object[0]);
            }
            // Example: retCode 5 is tracked as event 1104 with "7#5".
            Tracker.getInstance(payment.activity).onEvent(1104, "7#" + payInfo.getRetCode());
            MessageDialog dialog = new MessageDialog(payment.activity);
            dialog
                .setMessage(payInfo.message)
                .singleButton()
                .setOnConfirmListener(new ReconnectDialogListener(this, payInfo,dialog)).showDialog();
        }
    }

}
