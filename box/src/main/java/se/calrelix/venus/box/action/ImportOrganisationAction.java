/*
 * Starts an OrganisationImportInvoker for the organisation element taken from the preview. The
 * invoker carries out the import; the action only hands over the node.
 */
package se.calrelix.venus.box.action;

import se.calrelix.venus.box.importing.OrganisationImportInvoker;
import se.calrelix.venus.support.action.VenusAction;
import se.digitman.lightxml.XmlNode;

/**
 * Imports the organisation of a previewed box document.
 */
public class ImportOrganisationAction extends VenusAction {

	private final XmlNode organisationNode;

	public ImportOrganisationAction(XmlNode organisationNode) {
		super("Importera organisation");
		this.organisationNode = organisationNode;
	}

	@Override
	public void performTask(Object... params) {
		new OrganisationImportInvoker(organisationNode).start();
	}
}
