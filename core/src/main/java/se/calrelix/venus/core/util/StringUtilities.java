package se.calrelix.venus.core.util;

import java.text.Normalizer;

import se.digitman.util.LuhnValidator;

/**
 * Checks and conversions of one string.
 */
public class StringUtilities {

	private final String string;

	public StringUtilities(String string) {
		this.string = string != null ? string : "";
	}

	/**
	 * The string in lower case with only the letters a-z left; accented letters lose their
	 * accents first, so "Åsa Öberg AB" gives "asaobergab".
	 */
	public String toLowerCaseAZ() {
		String decomposed = Normalizer.normalize(string.toLowerCase(), Normalizer.Form.NFD);
		StringBuilder result = new StringBuilder();
		for (char c : decomposed.toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * True for an optionally signed whole number, e.g. "1001" or "-5".
	 */
	public boolean matchesInteger() {
		return string.matches("-?\\d+");
	}

	/**
	 * True for an optionally signed decimal number with a dot as separator, e.g. "12", "12.5".
	 */
	public boolean matchesDouble() {
		return string.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	/**
	 * True when the digits pass the Luhn (modulus 10) check. Spaces and hyphens are ignored, as
	 * in "5050-1055"; any other character fails.
	 */
	public boolean matchesLuhn() {
		String digits = string.replaceAll("[\\s-]", "");
		return digits.matches("\\d+") && new LuhnValidator(digits).isValid();
	}

}
