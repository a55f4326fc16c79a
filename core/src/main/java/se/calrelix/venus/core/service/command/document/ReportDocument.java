/*
 * Wraps a DOM document for the statement and ledger commands. The constructor builds the report
 * root, addChild appends elements under any parent, the static format methods turn dates and
 * amounts into attribute text, and toString serialises the tree. Callers build the whole tree
 * first and call toString last.
 */
package se.calrelix.venus.core.service.command.document;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;
import se.calrelix.venus.core.service.exception.ServiceException;

/**
 * The XML document of a report: a root element "report" with the organisation, the financial
 * year, the period and the date of the report as attributes. Dates are written as yyyy-MM-dd and
 * amounts with two decimals and a point, e.g. "-1250.00".
 */
class ReportDocument {

	private final Document document;

	ReportDocument(Organisation organisation, FinancialYear financialYear, Date periodBegin, Date periodEnd) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
			throw new ServiceException("Rapporten kunde inte skapas", ex);
		}
		Element root = document.createElement("report");
		document.appendChild(root);
		// A null organisation, or a missing name or number, gives empty attributes, so both
		// organisation attributes are always present on the root.
		root.setAttribute("organisation-name", organisation != null && organisation.getName() != null ? organisation.getName() : "");
		root.setAttribute("organisation-number", organisation != null && organisation.getCorporateIdentityNumber() != null
				? organisation.getCorporateIdentityNumber() : "");
		root.setAttribute("financial-year", financialYear.getName());
		root.setAttribute("period-begin", format(periodBegin));
		root.setAttribute("period-end", format(periodEnd));
		// report-date is the moment the document is built, written as a date only.
		root.setAttribute("report-date", format(new Date()));
	}

	Element getRoot() {
		return document.getDocumentElement();
	}

	Element addChild(Element parent, String name) {
		Element child = document.createElement(name);
		parent.appendChild(child);
		return child;
	}

	static String format(Date date) {
		// A null date gives an empty string. A new SimpleDateFormat is made on each call and uses
		// the JVM's default time zone, which decides the calendar day written.
		return date != null ? new SimpleDateFormat("yyyy-MM-dd").format(date) : "";
	}

	static String format(double amount) {
		// Rounds through BalanceCalculator.round, then fixes two decimals with HALF_UP, so a
		// rounded amount of -1250 is written "-1250.00" and 0.5 is written "0.50".
		return BigDecimal.valueOf(BalanceCalculator.round(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	@Override
	public String toString() {
		try {
			// The identity transformer copies the tree unchanged; only the encoding and
			// indentation are set.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			// The string starts with an XML declaration naming UTF-8, so anything that writes it
			// out must use that encoding.
			return writer.toString();
		} catch (TransformerException ex) {
			// Serialisation failures surface as ServiceException, the same way a failed document
			// build does in the constructor.
			throw new ServiceException("Rapporten kunde inte skapas", ex);
		}
	}
}
