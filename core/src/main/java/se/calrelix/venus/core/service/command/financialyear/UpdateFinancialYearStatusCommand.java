/*
 * Sets the status of a stored financial year by loading it and assigning the new status. It throws
 * a ServiceException when no year has the id.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class UpdateFinancialYearStatusCommand extends AbstractServiceCommand<Void> {

	private final Long financialYearId;
	private final FinancialYear.Status status;

	public UpdateFinancialYearStatusCommand(Long financialYearId, FinancialYear.Status status) {
		this.financialYearId = financialYearId;
		this.status = status;
	}

	@Override
	public Void execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		if (year == null) {
			throw new ServiceException("Räkenskapsåret finns inte", null);
		}
		// No save call follows; the change is made on the entity the DAO returned.
		year.setStatus(status);
		return null;
	}
}
