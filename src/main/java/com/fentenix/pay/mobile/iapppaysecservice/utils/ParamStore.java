/*
 * Reads settings.properties once, when the class loads, into a static table that every instance
 * shares whatever context it gets; load() also serves StringResources.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public final class ParamStore {
	private static final Properties params = load(ParamStore.class, "settings.properties");

	public ParamStore(Context context) {
	}

	public final String getParam(String key, String defaultValue) {
		return params.getProperty(key, defaultValue);
	}

	/** Reads a UTF-8 properties file that ships in the jar beside the owner class. */
	public static Properties load(Class<?> owner, String name) {
		Properties properties = new Properties();
		// A missing resource gives a null stream, which the reader constructor rejects; the error
		// is logged and an empty table is returned.
		try (Reader reader = new InputStreamReader(owner.getResourceAsStream(name), "UTF-8")) {
			properties.load(reader);
		} catch (Exception ex) {
			SecLog.log("load " + name + " cause error=" + ex.toString());
		}
		return properties;
	}
}
