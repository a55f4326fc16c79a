package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The financial year with the id, carrying the fingerprint of its database, or null.
 */
public class FindFinancialYearByIdCommand extends AbstractServiceCommand<FinancialYear> {

	private final Long financialYearId;

	public FindFinancialYearByIdCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public FinancialYear execute() {
		FinancialYear result = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		if (result != null) {
			result.setFingerprint(getDatabaseKey());
		}
		return result;
	}
}
