package se.calrelix.venus.core.service.command.voucher;

import java.util.List;

import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.account.BalanceCalculator;

/**
 * The current vouchers of the financial year (no substituted versions), by series and number.
 */
public class FindVouchersByFinancialYearIdCommand extends AbstractServiceCommand<List<Voucher>> {

	private final Long financialYearId;

	public FindVouchersByFinancialYearIdCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public List<Voucher> execute() {
		return BalanceCalculator.getCurrentVouchers(getDaoFactory(), financialYearId);
	}
}
