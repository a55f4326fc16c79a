package se.calrelix.venus.box;

import java.util.Locale;

/**
 * Locales used when box texts and suffixes change case, so the result does not depend on the
 * platform's default locale.
 */
public enum BoxLocale {

	SV(new Locale("sv", "SE"));

	private final Locale locale;

	private BoxLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public static Locale getDefaultLocale() {
		return SV.getLocale();
	}
}
