/*
 * Menu action labelled "Redigera"; everything else comes from NotImplementedYetAction.
 */
package se.calrelix.venus.accounting.action;

import se.calrelix.venus.base.action.NotImplementedYetAction;

public class EditAccountingPlanAction extends NotImplementedYetAction {

	public EditAccountingPlanAction() {

		super("Redigera");
	}

}
