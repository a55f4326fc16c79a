/*
 * Contributes an organisation's export menu entries: a separator and a whole-organisation export,
 * then a submenu of five SIE export actions, then a separator and a backup action.
 */
package se.calrelix.venus.box.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import se.calrelix.venus.base.model.pluggable.OrganisationActionsFactory;
import se.calrelix.venus.core.domain.meta.Organisation;

public class OrganisationExportActionsFactory extends OrganisationActionsFactory {

    @Override	
	protected void setupActions(Organisation organisation) {
        addSeparator();
		addAction(new ExportOrganisationAction(organisation));

		// The order of this list is the submenu order, so the 4e variant is shown first and 4i
		// last.
		List<Action> sieExportActions = new ArrayList<Action>();
		sieExportActions.add(new ExportSie4eAction(organisation));
		sieExportActions.add(new ExportSie1Action(organisation));
		sieExportActions.add(new ExportSie2Action(organisation));
		sieExportActions.add(new ExportSie3Action(organisation));
		sieExportActions.add(new ExportSie4iAction(organisation));
		addSubMenu("Exportera SIE", sieExportActions);
        
		addSeparator();
        addAction(new BackupAction(organisation));
	}
}
