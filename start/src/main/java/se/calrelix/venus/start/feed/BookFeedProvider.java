/*
 * Builds an RSS-style document listing the e-books of the licensed customer. If the customer id is
 * all digits, it fetches address + id + /ebooks as XML and turns each download that has a title
 * into an RSS item. The items are sorted by title and added to one channel. Any other id,
 * including null, produces an rss root marked demo-subscription with no channel.
 */
package se.calrelix.venus.start.feed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.start.FeedConstants.Encoding;
import se.calrelix.venus.start.FeedConstants.MimeType;
import se.calrelix.venus.start.FeedConstants.ProductNode;
import se.calrelix.venus.start.FeedConstants.RequestMethod;
import se.calrelix.venus.start.FeedConstants.RssNode;
import se.calrelix.venus.start.FeedReaderException;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

public class BookFeedProvider extends AbstractFeedProvider {

	private static final String REQUEST_KEY = "Accept";
	/**
	 * Read timeout in milliseconds (15 seconds); no connect timeout is set.
	 */
	private static final int TIMEOUT = 15000;


	@Override
	public void process() {

		XmlNode result = NodeFactory.createNode(RssNode.ROOT);
		XmlNode channelNode = NodeFactory.createNode(RssNode.CHANNEL);
		// Keyed by the cleaned title, so when two downloads share a title only the last one kept
		// stays.
		SortedMap<String, XmlNode> itemMap = new TreeMap<String, XmlNode>();
		String customerId = HandlerFactory.getLicenceHandler().getCustomerId();

		// matches needs the whole id to be digits, so an empty id goes to the demo branch.
		if( customerId != null && customerId.matches("\\d+") ) {

			populateItemMap(itemMap, customerId);

			// Each item is inserted at index 0, which reverses the map's ascending order: titles
			// A, B, C end up as C, B, A.
			for(XmlNode itemNode : itemMap.values())
				channelNode.addChild(0, itemNode);

			result.addChild(channelNode);
		}
		else {
			result.addAttribute("demo-subscription", "true");
		}

		setXml(result);
	}


	private void populateItemMap(Map<String, XmlNode> itemMap, String customerNumber) {
		if( !customerNumber.equals("") ) {
			//Load e-book data
			XmlNode node = getXmlSource(customerNumber);
			for(XmlNode productNode : node.getChild(ProductNode.ITEMS).getChildren(ProductNode.ITEM))
				createItemNode(productNode, itemMap);
		}
	}


	private void createItemNode(XmlNode inputNode, Map<String, XmlNode> itemMap) {
		// Downloads without a title are skipped.
		if( inputNode.hasChildNamed(ProductNode.TITLE) ) {
			// The text e-boken followed by a space is removed from the title. Description and
			// updated are optional and become empty elements when missing; url and imageUrl are
			// read without a check.
			XmlNode itemNode = NodeFactory.createNode(RssNode.ITEM);

			//Title
			itemNode.addChild(NodeFactory.createNode(RssNode.TITLE, inputNode.getChild(ProductNode.TITLE).getText().replaceAll("e-boken ", "")));

			//Description
			XmlNode descriptionNode = NodeFactory.createNode(RssNode.DESCRIPTION);
			if( inputNode.hasChildNamed(ProductNode.DESCRIPTION) )
				descriptionNode.addText(inputNode.getChild(ProductNode.DESCRIPTION).getText());
			itemNode.addChild(descriptionNode);

			//Date
			XmlNode dateNode = NodeFactory.createNode(RssNode.PUB_DATE);
			if( inputNode.hasChildNamed(ProductNode.PUB_DATE) )
				dateNode.addText(inputNode.getChild(ProductNode.PUB_DATE).getText());
			itemNode.addChild(dateNode);

			//Link
			itemNode.addChild(NodeFactory.createNode(RssNode.LINK, inputNode.getChild(ProductNode.LINK).getText()));

			//Image
			itemNode.addChild(NodeFactory.createNode(RssNode.IMAGE_SOURCE, inputNode.getChild(ProductNode.IMAGE_SOURCE).getText()));

			//Add node
			itemMap.put(itemNode.getChild(RssNode.TITLE).getText(), itemNode);
		}
	}


	private XmlNode getXmlSource(String customerNumber) {
		Reader reader;

		//Get URI
		URI uri = getUri(customerNumber, "/ebooks");

		//Create reader
		try {
			// For customer 42 the request goes to the address followed by 42/ebooks, asking for
			// application/xml and reading the reply as UTF-8.
			HttpURLConnection connection = (HttpURLConnection)uri.toURL().openConnection();
			connection.setRequestMethod(RequestMethod.GET);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestProperty(REQUEST_KEY, MimeType.XML);
			reader = new InputStreamReader(connection.getInputStream(), Encoding.UTF_8);
		}
		catch(IOException ex) {
			throw new FeedReaderException("Feed could not be created", ex);
		}

		//Create XML document
		XmlNode sourceNode;
		// The finally block closes the reader even when parsing throws, and it ignores errors from
		// closing.
		try {
			sourceNode = new DocumentToXmlNodeParser(reader).parse();
		}
		finally {
			try {
				reader.close();
			}
			catch(IOException ex) {
				// Nothing more to do once the document has been read
			}
		}
		return sourceNode;
	}

}
