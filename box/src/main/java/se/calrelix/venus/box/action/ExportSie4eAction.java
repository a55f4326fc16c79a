package se.calrelix.venus.box.action;

import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Exports the organisation as an SIE file of type 4E.
 */
public class ExportSie4eAction extends AbstractExportSieAction {

	public ExportSie4eAction(Organisation organisation) {
		super(organisation, SieType.TYPE_4E);
	}
}
