package com.lorvidor.Util;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.util.Locale;

/**
 * Keeps the language chosen at start-up and applies it to the application and to each screen.
 */
public class LocaleUtil {
	private static Locale sLocale;

	public static void setLocale(Locale locale) {
		sLocale = locale;
		Locale.setDefault(locale);
	}

	/** Called from a screen's constructor, before its resources are first used. */
	public static void updateConfig(ContextThemeWrapper wrapper) {
		if (sLocale == null) {
			return;
		}
		Configuration configuration = new Configuration();
		configuration.setLocale(sLocale);
		wrapper.applyOverrideConfiguration(configuration);
	}

	public static void updateConfig(Application application, Configuration configuration) {
		if (sLocale == null) {
			return;
		}
		Configuration config = new Configuration(configuration);
		config.setLocale(sLocale);
		Resources resources = application.getBaseContext().getResources();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
