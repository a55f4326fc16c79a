package se.calrelix.venus.core.resource.taxreturnform;

import java.io.InputStream;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

/**
 * The tax return forms of an income year, from the resource tax-return-forms-&lt;year&gt;.xml in
 * this package: a "tax-return-forms" root with one "form" per form (INK2 ...), whose "node"
 * elements group the "field" elements, each naming the accounts it sums with "accounts" and
 * "excluded-accounts" (account number prefixes).
 */
public class TaxReturnFormProvider {

	private static final String RESOURCE = "/se/calrelix/venus/core/resource/taxreturnform/tax-return-forms-%d.xml";

	private TaxReturnFormProvider() {
	}

	/**
	 * @throws IllegalArgumentException when there are no forms for the year
	 */
	public static XmlDocument getDocument(int year) {
		InputStream in = TaxReturnFormProvider.class.getResourceAsStream(String.format(RESOURCE, year));
		if (in == null) {
			throw new IllegalArgumentException("Det finns inga deklarationsblanketter för år " + year);
		}
		return new XmlDocument(new DocumentToXmlNodeParser(in).parse());
	}

}
