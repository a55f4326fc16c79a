package se.calrelix.venus.start;

import java.io.InputStream;
import java.util.regex.Matcher;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.ResourceStreamFactory;

/**
 * Provides data to configure content feeds.
 */
public class FeedConfig {

	/**
	 * System property naming a server that answers for the hosts of the configured addresses.
	 */
	public static final String FEED_SERVER_PROPERTY = "venus.start.feed.server";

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
		XmlNode result = new DocumentToXmlNodeParser(getResourceAsStream()).parse();
		// The web addresses of the document (values and tab urls) go to the feed server named by
		// the system property, when one is set.
		for(XmlNode node : result.getChildren()) {
			if( node.hasAttribute("value") )
				node.addAttribute("value", resolve(node.getAttribute("value")));
		}
		if( result.hasChildNamed("tabs") ) {
			for(XmlNode tabNode : result.getChild("tabs").getChildren("tab"))
				tabNode.addAttribute("url", resolve(tabNode.getAttribute("url")));
		}
		return result;
	}


	/**
	 * Sends a web address to the feed server named by the system property FEED_SERVER_PROPERTY
	 * (e.g. "http://localhost:8089"): its scheme and host are replaced by that server, its path
	 * is kept. Without the property, and for anything but an http(s) address, the address is
	 * returned as it is.
	 * @param address a web address.
	 * @return the address to use.
	 */
	public static String resolve(String address) {
		String feedServer = System.getProperty(FEED_SERVER_PROPERTY);
		if( feedServer == null || feedServer.trim().equals("") || address == null || !address.matches("https?://.*") )
			return address;
		return address.replaceFirst("^https?://[^/]*", Matcher.quoteReplacement(feedServer.trim().replaceAll("/+$", "")));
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
