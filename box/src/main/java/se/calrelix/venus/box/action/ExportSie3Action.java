package se.calrelix.venus.box.action;

import se.calrelix.venus.box.exporting.sie.SieType;
import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Exports the organisation as an SIE file of type 3.
 */
public class ExportSie3Action extends AbstractExportSieAction {

	public ExportSie3Action(Organisation organisation) {
		super(organisation, SieType.TYPE_3);
	}
}
