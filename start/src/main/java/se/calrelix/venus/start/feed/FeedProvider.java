/*
 * Contract for a tab's content source: setAddress, then process, then getXml for the result.
 */
package se.calrelix.venus.start.feed;

import se.digitman.lightxml.XmlNode;

public interface FeedProvider {

	void process();
	XmlNode getXml();
	void setAddress(String address);

}
