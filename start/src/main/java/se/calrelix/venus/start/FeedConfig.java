package se.calrelix.venus.start;

import java.io.InputStream;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.ResourceStreamFactory;

/**
 * Provides data to configure content feeds.
 */
public class FeedConfig {

	/**
	 * Provides the XML configuration document as an input stream.
	 * @return a configuration document.
	 */
	private static InputStream getResourceAsStream() {
		return new StartPageResourceStreamFactory().getStream("feed-config.xml");
	}


	/**
	 * Provides the XML configuration document.
	 * @return an XML representation of the configuration document.
	 */
	public static XmlNode getXml(){
		return new DocumentToXmlNodeParser(getResourceAsStream()).parse();
	}


	/**
	 * Provides a configuration element.
	 * @param key the element key in the XML configuration document.
	 * @return the element value.
	 */
	public static String getValue(String key) {
		// Every call re-reads and re-parses the configuration document. The first child whose
		// "key" attribute equals the key wins.
		for(XmlNode node : getXml().getChildren()) {
			if( node.hasAttribute("key") && node.getAttribute("key").equals(key))
				return node.getAttribute("value");
		}
		// Null when no child carries a matching "key" attribute.
		return null;
	}

	private static class StartPageResourceStreamFactory extends ResourceStreamFactory {

	}
}
