package se.calrelix.venus.box.action;

import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Exports the organisation as an SIE file of type 4I.
 */
public class ExportSie4iAction extends AbstractExportSieAction {

	public ExportSie4iAction(Organisation organisation) {
		super(organisation, SieType.TYPE_4I);
	}
}
