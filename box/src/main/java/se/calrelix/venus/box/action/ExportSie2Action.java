package se.calrelix.venus.box.action;

import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Exports the organisation as an SIE file of type 2.
 */
public class ExportSie2Action extends AbstractExportSieAction {

	public ExportSie2Action(Organisation organisation) {
		super(organisation, SieType.TYPE_2);
	}
}
