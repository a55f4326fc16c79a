package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;
import se.calrelix.venus.support.gui.dialog.TextInputDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * Asks for a new value, prefilled with the node's name, and gives it to the node, which writes it
 * into its element. Subclasses check the value by overriding {@link #isValid(String)}.
 */
public abstract class AbstractNodeRenamer implements NodeRenamer {

	private final AbstractBoxNode node;

	public AbstractNodeRenamer(AbstractBoxNode node) {
		this.node = node;
	}

	@Override
	public void rename() {
		TextInputDialog dialog = VenusDialog.showTextInputDialog(getPrompt(), node.getName());
		String value = dialog.getText();
		// A cancelled dialog, or an unchanged value, leaves the node as it is.
		if (value == null || value.equals(node.getName())) {
			return;
		}
		value = value.trim();
		if (isValid(value)) {
			node.setName(value);
		} else {
			VenusDialog.showMessageDialog(getErrorMessage(value));
		}
	}

	protected AbstractBoxNode getNode() {
		return node;
	}

	protected String getPrompt() {
		return "Nytt v\u00e4rde";
	}

	/**
	 * By default any value that is not empty is accepted.
	 */
	protected boolean isValid(String value) {
		return !value.equals("");
	}

	protected String getErrorMessage(String value) {
		return "Ogiltigt v\u00e4rde: " + value;
	}
}
