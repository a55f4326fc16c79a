package se.calrelix.venus.box.node;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

import se.calrelix.venus.support.gui.VenusIcon;
import se.digitman.lightxml.XmlNode;

/**
 * A node of the box preview tree, standing for one element of a box document. The child elements
 * become child nodes through {@link BoxNodeFactory}; an element without child elements is a leaf.
 */
public abstract class AbstractBoxNode extends AbstractNode {

	private final XmlNode xmlNode;
	private String iconName;
	private final List<Action> actions = new ArrayList<Action>();

	public AbstractBoxNode(XmlNode xmlNode) {
		super(createChildren(xmlNode));
		this.xmlNode = xmlNode;
		setup();
	}

	private static Children createChildren(XmlNode xmlNode) {
		if (getElementChildren(xmlNode).isEmpty()) {
			return Children.LEAF;
		}
		return new BoxNodeFactory(xmlNode);
	}

	/**
	 * Gets the child elements of an element, leaving out its character data.
	 */
	static List<XmlNode> getElementChildren(XmlNode xmlNode) {
		List<XmlNode> result = new ArrayList<XmlNode>();
		for (XmlNode child : xmlNode.getChildren()) {
			if (!child.isCdata()) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * Sets the name, the icon and the actions of this node from its element.
	 */
	protected abstract void setup();

	public XmlNode getXmlNode() {
		return xmlNode;
	}

	protected void setIcon(String iconName) {
		this.iconName = iconName;
		fireIconChange();
	}

	@Override
	public Image getIcon(int type) {
		if (iconName == null) {
			return super.getIcon(type);
		}
		return VenusIcon.getImage(iconName);
	}

	@Override
	public Image getOpenedIcon(int type) {
		return getIcon(type);
	}

	protected void addAction(Action action) {
		actions.add(action);
	}

	@Override
	public Action[] getActions(boolean context) {
		return actions.toArray(new Action[actions.size()]);
	}

	/**
	 * Writes a new text into this node's element.
	 */
	protected void setNodeText(String text) {
		String oldText = xmlNode.getText() == null ? "" : xmlNode.getText();
		if (!oldText.equals(text == null ? "" : text)) {
			xmlNode.setText(text);
		}
	}

	/**
	 * Writes a new value into an attribute of this node's element.
	 */
	protected void setNodeAttribute(String attributeName, String value) {
		String oldValue = xmlNode.hasAttribute(attributeName) ? xmlNode.getAttribute(attributeName) : "";
		if (!oldValue.equals(value == null ? "" : value)) {
			xmlNode.addAttribute(attributeName, value);
		}
	}
}
