/*
 * Serves the bundled UI strings from strings.properties, loaded once into the single shared
 * instance; the context passed in is not used.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

import java.util.Properties;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ParamStore;

public final class StringResources {
	private static StringResources instance;
	private final Properties strings = ParamStore.load(StringResources.class, "strings.properties");

	public static synchronized StringResources getInstance(Context context) {
		if (instance == null) {
			instance = new StringResources();
		}
		return instance;
	}

	public final String getString(String key, Object... args) {
		// A missing key is used as the format string itself, so the key comes back as the text.
		return String.format(this.strings.getProperty(key, key), args);
	}
}
