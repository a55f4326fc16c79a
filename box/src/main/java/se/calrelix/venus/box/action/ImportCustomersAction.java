package se.calrelix.venus.box.action;

import se.calrelix.venus.box.importing.CustomersImportInvoker;
import se.calrelix.venus.support.action.VenusAction;
import se.digitman.lightxml.XmlNode;

/**
 * Imports the customers of a previewed box document into the open organisation.
 */
public class ImportCustomersAction extends VenusAction {

	private final XmlNode customersNode;

	public ImportCustomersAction(XmlNode customersNode) {
		super("Importera kunder");
		this.customersNode = customersNode;
	}

	@Override
	public void performTask(Object... params) {
		new CustomersImportInvoker(customersNode).start();
	}
}
