package com.fentenix.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's analytics service: it logs each event under the tag "Tracker". */
public final class Tracker {
	private static final Tracker instance = new Tracker();

	public static Tracker getInstance(Context context) {
		return instance;
	}

	public void onEvent(int eventId, String value) {
		Log.i("Tracker", eventId + " " + value);
	}
}
