/*
 * Parses delimited price-list lines by splitting each one on the delimiter and picking fields by
 * zero-based column indexes taken from the template's child nodes. Column indexes and price
 * scaling are fixed in the constructor. Each getter splits the line again and returns null when
 * its column is missing or empty.
 */
package se.calrelix.venus.article.importing;

import se.digitman.lightxml.XmlNode;

/**
 * Price list template for delimited lines; columns are read from the
 * "column" attribute (1-based) of the number, name, price, unit and ean-13 children.
 */
class CsvPriceListTemplate extends AbstractPriceListTemplate {

	private Integer numberColumn;
	private Integer nameColumn;
	private Integer priceColumn;
	private Integer unitColumn = -1;
	private Integer ean13Column = -1;
	private boolean isDouble = false;
	/**
	 * Semicolon unless the template sets delimiter, where the word tab becomes a tab character;
	 * String.split treats it as a regular expression.
	 */
	private String delimiter = ";";

	public CsvPriceListTemplate(final XmlNode node) {
		super(node);
		
		numberColumn = setValue("number");
		nameColumn = setValue("name");
		priceColumn = setValue("price");
		
		if (node.hasAttribute("delimiter")) {
			delimiter = (node.getAttribute("delimiter").equals("tab")) ? "\t" : node.getAttribute("delimiter");
		}
		
		if (node.hasChildNamed("unit")){
			unitColumn = setValue("unit");
		}
		
		if (node.hasChildNamed("ean-13")){
			ean13Column = setValue("ean-13");
		}
		
		if (node.getChild("price").hasAttribute("type")) {
			isDouble = node.getChild("price").getAttribute("type").equalsIgnoreCase("double");
		}
	}

	@Override
	public String getNumber(final String line) {

		// split drops trailing empty fields, so a column past the last non-empty field throws and
		// yields null.
		final String[] lineTokens = line.split(delimiter);
		final String result;
		try {
			result = lineTokens[numberColumn];
		} catch (final IndexOutOfBoundsException ex) {
			return null;
		}

		if (result.equals("")) {
			return null;
		}	
		
		// With prefix P, the number 1001 becomes P-1001.
		if (getPrefix() != null && !getPrefix().equals(""))
			return getPrefix() + PREFIX_SEPARATOR + result;
		else
			return result;
	}

	@Override
	public String getName(final String line) {

		final String[] lineTokens = line.split(delimiter);
		final String result;
		try {
			result = lineTokens[nameColumn];
		} catch (final IndexOutOfBoundsException ex) {
			return null;
		}

		if (result.equals("")) {
			return null;
		}	
		return result;
	}

	@Override
	public Double getPrice(final String line) {

		final String[] lineTokens = line.split(delimiter);
		final Double result;
		try {
			String value = lineTokens[priceColumn];
			// A comma becomes the decimal point and spaces are removed, so "1 250,50" parses as
			// 1250.5.
			value = value.replaceAll(",", ".").replaceAll(" ", "").trim();
			if (value.equals("")) return null;
			result = Double.valueOf(value);
		} catch (final NullPointerException ex) {
			return null;
		} catch (final IndexOutOfBoundsException ex) {
			return null;
		} catch (final NumberFormatException ex) {
			return null;
		}
		
		// Without type="double", the field is in hundredths: 1995 gives 19.95.
		return isDouble ? result : (double) result / 100;
	}

	@Override
	public String getUnit(final String line) {
		final String[] lineTokens = line.split(delimiter);
		// -1 marks a column the template does not define.
		return unitColumn > -1 && lineTokens.length > unitColumn ? lineTokens[unitColumn] : null;
	}

	@Override
	public String getEan13(final String line) {
		final String[] lineTokens = line.split(delimiter);
		return ean13Column > -1 && lineTokens.length > ean13Column ? lineTokens[ean13Column] : null;
	}

	private Integer setValue(final String childName) throws NumberFormatException {
		// column is 1-based, so column="2" gives index 1; a non-numeric value throws out of the
		// constructor.
		return Integer.valueOf(getXmlNode().getChild(childName).getAttribute("column")) - 1;
	}

}
