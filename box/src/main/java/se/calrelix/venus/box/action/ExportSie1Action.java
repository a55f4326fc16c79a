package se.calrelix.venus.box.action;

import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Exports the organisation as an SIE file of type 1.
 */
public class ExportSie1Action extends AbstractExportSieAction {

	public ExportSie1Action(Organisation organisation) {
		super(organisation, SieType.TYPE_1);
	}
}
