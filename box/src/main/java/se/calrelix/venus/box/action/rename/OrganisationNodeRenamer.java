package se.calrelix.venus.box.action.rename;

import se.calrelix.venus.box.node.AbstractBoxNode;

public class OrganisationNodeRenamer extends AbstractNodeRenamer {
	/**
	 * RenameNodeAction instantiates this reflectively through this public constructor.
	 */
	public OrganisationNodeRenamer(AbstractBoxNode node) {
		super(node);
	}

	@Override
	protected String getPrompt() {
		return "Organisationens namn";
	}

	/**
	 * The name must hold at least one letter or digit.
	 */
	@Override
	protected boolean isValid(String value) {
		return value.matches(".*[\\p{L}\\p{N}].*");
	}
}
