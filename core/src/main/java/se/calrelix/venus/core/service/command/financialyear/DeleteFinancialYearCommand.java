/*
 * Deletes a financial year in dependency order: first every voucher chain of the year, newest
 * version first, then the accounts of its accounting plan, and last the year itself. A missing
 * year makes the command do nothing and return null.
 */
package se.calrelix.venus.core.service.command.financialyear;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * Removes a financial year with its vouchers, their history, its accounts, plan and series.
 */
public class DeleteFinancialYearCommand extends AbstractServiceCommand<Void> {

	private final Long financialYearId;

	public DeleteFinancialYearCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public Void execute() {
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		if (year == null) {
			return null;
		}
		// Each current voucher goes before the older versions it refers to
		for (Voucher voucher : getDaoFactory().getVoucherDao().findByFinancialYearId(financialYearId)) {
			// Substituted vouchers are skipped here because they are reached by walking back from
			// the current version, so each version is deleted once.
			if (!voucher.isSubstituted()) {
				for (Voucher version = voucher; version != null; version = version.getSubstitutedVoucher()) {
					getDaoFactory().getVoucherDao().delete(version);
				}
			}
		}
		if (year.getAccountingPlan() != null) {
			for (Account account : getDaoFactory().getAccountDao().findByAccountingPlanId(year.getAccountingPlan().getId())) {
				getDaoFactory().getAccountDao().delete(account);
			}
		}
		getDaoFactory().getFinancialYearDao().delete(year);
		return null;
	}
}
