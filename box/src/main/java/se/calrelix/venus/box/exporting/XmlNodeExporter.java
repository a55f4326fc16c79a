package se.calrelix.venus.box.exporting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import se.digitman.lightxml.XmlNode;

/**
 * Prototype instances of this interface are able to export a domain object as an {@link XmlNode}.
 */
public interface XmlNodeExporter {

	/** Formatter for timestamp attributes in export documents. */
	static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Gets an {@link XmlNode} object that represents a domain object.
	 * @return an {@link XmlNode} object
	 */
	public XmlNode getXmlNode();
}
