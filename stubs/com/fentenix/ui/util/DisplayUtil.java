package com.fentenix.ui.util;

import android.content.Context;

/** Stand-in for the maker's UI library: dip to pixels. */
public final class DisplayUtil {
	public static int dip2px(float dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
