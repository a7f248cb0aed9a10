package com.fentenix.pay.mobile.iapppaysecservice.task;

import com.fentenix.pay.mobile.iapppaysecservice.query.ResultCallback;

/** A pay result query: it takes each answer of RequestManager to the query request. */
public abstract class PayResultQuery implements ResultCallback {
}
