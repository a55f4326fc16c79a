/*
 * Formatting helpers shared by the exporters.
 */
package se.calrelix.venus.box.exporting;

public abstract class DefaultXmlNodeExporter implements XmlNodeExporter {
	protected String formatBalance(Double balance) {
		// A decimal comma becomes a dot: 1234.5 formatted in a comma locale gives 1234,50, which
		// turns into 1234.50.
		return String.format("%.2f", balance).replaceAll(",", ".");
	}
	
	protected String handleLinebreaks(String text) {
		return text.replaceAll("\n", "\\\\n");
	}
}
