package se.calrelix.venus.box.utils;

import se.calrelix.venus.box.BoxLocale;

/**
 * Turns a text into the form box documents use for values: lower case, words joined by hyphens,
 * as the element and attribute names are written.
 */
public class BoxStringUtilities {

	private final String text;

	public BoxStringUtilities(String text) {
		this.text = text;
	}

	/**
	 * "Percentage" gives "percentage", "Some_Value here" gives "some-value-here". Null stays null.
	 */
	public String toXmlString() {
		if (text == null) {
			return null;
		}
		return text.trim().replaceAll("[\\s_]+", "-").toLowerCase(BoxLocale.getDefaultLocale());
	}
}
