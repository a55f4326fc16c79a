/*
 * Parses fixed-width price-list lines by cutting each field at character positions read from the
 * template's child nodes. The constructor converts every begins and ends attribute once. Each
 * getter takes a substring, trims it and turns any position error into null. A field whose
 * positions are absent or unreadable is stored as null. substring then fails on unboxing that
 * null, and the failure is caught too, so such a field always reads as null.
 */
package se.calrelix.venus.article.importing;

import se.digitman.lightxml.XmlNode;

/**
 * Price list template for fixed-length lines; fields are read from the
 * "begins" and "ends" attributes of the number, name, price, unit and ean-13 children.
 */
class FixedLengthPriceListTemplate extends AbstractPriceListTemplate {

	private Integer numberBegins;
	private Integer numberEnds;
	private Integer nameBegins;
	private Integer nameEnds;
	private Integer priceBegins;
	private Integer priceEnds;
	private Integer unitBegins = -1;
	private Integer unitEnds = -1;
	private Integer ean13begins = -1;
	private Integer ean13ends = -1;
	private boolean isDouble;
    /**
     * Unit and EAN-13 are cut only when their child node exists; the -1 defaults are never used as
     * positions.
     */
    private boolean hasUnit = false;	
    private boolean hasEan13 = false;

	public FixedLengthPriceListTemplate(final XmlNode node) {
		super(node);
		
		numberBegins = getBeginsValue("number");
		numberEnds = getEndsValue("number");
		nameBegins = getBeginsValue("name");
		nameEnds = getEndsValue("name");
		priceBegins = getBeginsValue("price");
		priceEnds = getEndsValue("price");
		
		if (node.hasChildNamed("unit")){
			hasUnit = true;
	 		unitBegins = getBeginsValue("unit");
			unitEnds = getEndsValue("unit");
		}
		
		if (node.hasChildNamed("ean-13")){
			
			hasEan13 = true;
			ean13begins = getBeginsValue("ean-13");
			ean13ends = getEndsValue("ean-13");
		}
		
		// Only the exact value double keeps the price as written; any other type is taken as
		// hundredths.
		isDouble = node.getChild("price").getAttribute("type").equals("double");
	}

	@Override
	public String getNumber(final String line) {
		
		try {
			// Only position errors become null; a field of spaces trims to an empty string, which
			// is returned as the number.
			final String result = line.substring(numberBegins, numberEnds).trim();
			
			// A non-empty prefix is joined with a hyphen: prefix A and field 42 give A-42.
			if (getPrefix() != null && !getPrefix().equals(""))
				return getPrefix() + PREFIX_SEPARATOR + result;
			else
				return result;
			
		} catch (final StringIndexOutOfBoundsException ex) {
			return null;
		} catch (final NullPointerException ex) {
			return null;
		}
	}

	@Override
	public String getName(final String line) {
		try {
			return line.substring(nameBegins, nameEnds).trim();
		} catch (final StringIndexOutOfBoundsException ex) {
			return null;
		} catch (final NullPointerException ex) {
			return null;
		}
	}

	@Override
	public Double getPrice(final String line) {

		final String priceString;
		
		try {
			// A line shorter than priceEnds makes the whole price read as missing rather than cut
			// short.
			priceString = line.substring(priceBegins, priceEnds);
		} catch (final StringIndexOutOfBoundsException ex) {
			return null;
		} catch (final NullPointerException ex) {
			return null;
		}

		try {
			// Spaces inside the field are removed and a comma becomes the decimal point, so
			// "12,50" with type double gives 12.5, and "1250" without it also gives 12.5.
			final Double result = Double.valueOf(priceString.replaceAll(",", ".").replaceAll(" ", "").trim());
			return isDouble ? result : (double) result / 100;
		} catch (final NumberFormatException ex) {
			return null;
		}
	}

	@Override
	public String getUnit(final String line) {
		
		try {
			return hasUnit ? line.substring(unitBegins, unitEnds).trim() : null;
		} catch (final NullPointerException ex) {
			return null;
		} catch (final StringIndexOutOfBoundsException ex) {
			return null;
		}
	}
	
	@Override
	public String getEan13(final String line) {
		
		try {
			return hasEan13 ? line.substring(ean13begins, ean13ends).trim() : null;
		} catch (final NullPointerException ex) {
			return null;
		} catch (final StringIndexOutOfBoundsException ex) {
			return null;
		}
	}

	private Integer getBeginsValue(final String key) throws NumberFormatException {
		return getValue(key, true);
	}
	
	/**
	 * Both 1-based values have 1 subtracted, as in the template dialog's preview. For example,
	 * begins="1" ends="10" gives substring(0, 9), which is positions 1 to 9.
	 */
	private Integer getEndsValue(final String key) throws NumberFormatException {
		return getValue(key, false);
	}
	
	/**
	 * Returns the attribute value minus one, or null when the child, the attribute or a numeric
	 * value is missing.
	 */
	private Integer getValue(final String key, final boolean begins) {

		final String attribute = begins ? "begins" : "ends";
		
		if (getXmlNode().hasChildNamed(key) && getXmlNode().getChild(key).hasAttribute(attribute)) {
			
			try {
				return Integer.valueOf(getXmlNode().getChild(key).getAttribute(attribute)) - 1;
			} catch (final NumberFormatException nfe) {
			}
		}
		
		return null;
	}
	
}
