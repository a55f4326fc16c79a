package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;
import se.digitman.util.LuhnValidator;

public class CorporateIdNodeRenamer extends AbstractNodeRenamer {
	/**
	 * RenameNodeAction instantiates this reflectively through this public constructor.
	 */
	public CorporateIdNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Organisationsnummer";
	}

	/**
	 * Ten digits with an optional hyphen before the last four, passing the Luhn check.
	 */
	@Override
	protected boolean isValid(String value) {
		return value.matches("[0-9]{6}-?[0-9]{4}") && new LuhnValidator(value.replaceAll("-", "")).isValid();
	}

	@Override
	protected String getErrorMessage(String value) {
		return "Ogiltigt organisationsnummer: " + value;
	}
}
