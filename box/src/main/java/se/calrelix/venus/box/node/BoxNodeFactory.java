/*
 * Builds the children of a preview tree node when they are first needed. addNotify sets one key
 * per child element, and createNodes maps each key back to its element and passes it to
 * createNode. createNode looks the element name up in nodeClasses and builds the node through that
 * class's public constructor taking an XmlNode, falling back to DefaultBoxNode for names not in
 * the table. Each AbstractBoxNode with child elements gets one of these factories, so the tree
 * grows one level at a time as nodes expand.
 */
package se.calrelix.venus.box.node;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.digitman.lightxml.XmlNode;

/**
 * Creates the child nodes of a box element, one node per child element, in document order. The
 * node class is chosen by element name; elements without a class of their own get a
 * {@link DefaultBoxNode}.
 */
class BoxNodeFactory extends Children.Keys<Integer> {

	/**
	 * Maps element names to node classes; each class needs a public constructor taking an XmlNode.
	 * Voucher and substituted voucher elements share VoucherNode.
	 */
	private static final java.util.Map<String, Class<? extends AbstractBoxNode>> nodeClasses;

	static {
		nodeClasses = new HashMap<String, Class<? extends AbstractBoxNode>>();
		nodeClasses.put(BoxDocumentNode.ORGANISATION.getNodeName(), OrganisationNode.class);
		nodeClasses.put(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName(), CorporateIdentityNumberNode.class);
		nodeClasses.put(BoxDocumentNode.ADDRESS_LINE.getNodeName(), AddressLineNode.class);
		nodeClasses.put(BoxDocumentNode.ZIP.getNodeName(), ZipNode.class);
		nodeClasses.put(BoxDocumentNode.CITY.getNodeName(), CityNode.class);
		nodeClasses.put(BoxDocumentNode.PHONE.getNodeName(), PhoneNode.class);
		nodeClasses.put(BoxDocumentNode.YEAR.getNodeName(), YearNode.class);
		nodeClasses.put(BoxDocumentNode.ACCOUNT.getNodeName(), AccountNode.class);
		nodeClasses.put(BoxDocumentNode.VOUCHER_NUMBER_SERIES.getNodeName(), VoucherNumberSeriesNode.class);
		nodeClasses.put(BoxDocumentNode.VOUCHER.getNodeName(), VoucherNode.class);
		nodeClasses.put(BoxDocumentNode.SUBSTITUTED_VOUCHER.getNodeName(), VoucherNode.class);
		nodeClasses.put(BoxDocumentNode.TRANSACTION.getNodeName(), TransactionNode.class);
		nodeClasses.put(BoxDocumentNode.CUSTOMERS.getNodeName(), CustomersNode.class);
		nodeClasses.put(BoxDocumentNode.ARTICLE.getNodeName(), ArticleNode.class);
		nodeClasses.put(BoxDocumentNode.DESCRIPTION.getNodeName(), DescriptionNode.class);
		nodeClasses.put(BoxDocumentNode.NOTE.getNodeName(), NoteNode.class);
		nodeClasses.put(BoxDocumentNode.ORDERS.getNodeName(), OrdersNode.class);
		nodeClasses.put(BoxDocumentNode.ORDER.getNodeName(), OrderNode.class);
		nodeClasses.put(BoxDocumentNode.BUSINESS_EVENT.getNodeName(), BusinessEventNode.class);
	}

	private final XmlNode parent;

	BoxNodeFactory(XmlNode parent) {
		this.parent = parent;
	}

	/**
	 * The keys are the children's positions, since two child elements may be equal.
	 */
	@Override
	protected void addNotify() {
		List<Integer> keys = new ArrayList<Integer>();
		// The keys run from 0 to one less than the number of element children; for example, three
		// elements mixed with character data give 0, 1, 2.
		for (int i = 0; i < AbstractBoxNode.getElementChildren(parent).size(); i++) {
			keys.add(i);
		}
		setKeys(keys);
	}

	@Override
	protected Node[] createNodes(Integer key) {
		// The key is looked up in a freshly built list of element children, so keys stay valid
		// only while the element's children are unchanged.
		return new Node[] { createNode(AbstractBoxNode.getElementChildren(parent).get(key)) };
	}

	/**
	 * Creates the node that shows an element of a box document.
	 */
	static AbstractBoxNode createNode(XmlNode xmlNode) {
		Class<? extends AbstractBoxNode> nodeClass = nodeClasses.get(xmlNode.getName());
		if (nodeClass == null) {
			// Any element name missing from the table, such as customer or address, gets the
			// generic node.
			return new DefaultBoxNode(xmlNode);
		}
		try {
			// getConstructor finds only public constructors; a missing constructor, or an
			// exception thrown inside one, ends up in the BoxException below.
			Constructor<? extends AbstractBoxNode> constructor = nodeClass.getConstructor(XmlNode.class);
			return constructor.newInstance(xmlNode);
		} catch (Exception ex) {
			throw new BoxException("Noden kunde inte visas: " + xmlNode.getName(), ex);
		}
	}
}
