/*
 * Holds the state for a pay-result query and starts it. The constructor reads the period and the
 * maximum attempt count from ParamStore. queryPayResult2 builds the QueryRequest and
 * QueryResultTask, then posts message 2 to QueryHandler, which sends the request unless stopped is
 * set. Both fields must be assigned before that message is handled, and queryPayResult2 assigns
 * them before posting.
 */
package com.fentenix.pay.mobile.iapppaysecservice.query;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.task.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ParamStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SecLog;
import com.fentenix.pay.mobile.request.QueryRequest;

public class PayQueryController {
	static final String TAG = PayQueryController.class.getSimpleName();
	public static boolean enabled = false;
	Activity activity;
	volatile int remainingTimes;
	int periodMillis;
	int maxTimes = 3;
	QueryRequest queryRequest;
	PayResultQuery queryTask;
	volatile boolean stopped = false;
	
	private ParamStore config;
	
	Handler handler = new QueryHandler(this);

	public PayQueryController(Activity activity) {
		this.activity = activity;
		config = new ParamStore(this.activity);
		try {
			// The stored value is in seconds, so the default "5" gives 5000 ms. A value that
			// cannot be parsed falls back to 3000 ms, not to the 5-second default.
			this.periodMillis = (Integer.parseInt(this.config.getParam("query_pertime_period", "5")) * 1000);
		} catch (Exception ex) {
			SecLog.log("get param's delayMillions,  cause error=" + ex.toString());
			this.periodMillis = 3000;
		}
		try {
			// On a parse failure, maxTimes keeps its field default of 3.
			this.maxTimes = Integer.parseInt(this.config.getParam("query_max_times", "3"));
		} catch (Exception ex) {
			SecLog.log("get param's requestMaxTimes cause error=" + ex.toString());
		}
		// volatile makes writes to remainingTimes and stopped visible to other threads without
		// locking.
		this.remainingTimes = this.maxTimes;
	}

	
   	public final void queryPayResult2(boolean isCharge, String orderId, PayPluginCallback callback) {
		SecLog.log("PayActivity", "queryPayResult()", "start query payResult");
		
		this.queryRequest = new QueryRequest(orderId);
		
		String title = StringResources.getInstance(activity).getString(isCharge ? "pay_querying_chargeresult" : "pay_querying_payresult", new Object[0]);
		queryTask = new QueryResultTask(this, activity, title, isCharge,callback, orderId);
		// The send happens on the handler's Looper, the thread that built this controller, rather
		// than inside this call.
		handler.sendEmptyMessage(2);
    }
}
