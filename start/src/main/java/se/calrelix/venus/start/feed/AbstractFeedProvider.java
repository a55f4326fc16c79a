/*
 * Holds the address and the latest parsed result for a feed provider. Subclasses build request
 * URIs from the address and store what process produces with setXml; getXml returns null until
 * that happens.
 */
package se.calrelix.venus.start.feed;

import java.net.URI;
import java.net.URISyntaxException;

import se.calrelix.venus.start.FeedReaderException;
import se.digitman.lightxml.XmlNode;

public abstract class AbstractFeedProvider implements FeedProvider {

	private String address;
	private XmlNode result;

	@Override
	public void setAddress(String address) {
		this.address = address;
	}


	@Override
	public XmlNode getXml() {
		return result;
	}


	protected URI getUri(String... args) {
		String uriString = address;
		try {
			if( args.length > 0 )
				uriString += args[0];
			if( args.length > 1 )
				uriString += args[1];
			return new URI(uriString);
		}
		catch(URISyntaxException ex) {
			throw new FeedReaderException(uriString + " could not be opened", ex);
		}
	}


	protected void setXml(XmlNode result) {
		this.result = result;
	}


}
