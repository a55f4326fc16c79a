/*
 * Collects the single-letter labels A through Z that the financial year does not yet use, in
 * alphabetical order, by testing each letter against the year's series lookup.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * The letters A to Z that no series of the financial year uses as label.
 */
public class GetUnusedVoucherNumberSeriesLabelsCommand extends AbstractServiceCommand<List<String>> {

	private final Long financialYearId;

	public GetUnusedVoucherNumberSeriesLabelsCommand(Long financialYearId) {
		this.financialYearId = financialYearId;
	}

	@Override
	public List<String> execute() {
		List<String> result = new ArrayList<String>();
		FinancialYear year = getDaoFactory().getFinancialYearDao().findByPrimaryKey(financialYearId);
		for (char label = 'A'; label <= 'Z'; label++) {
			// When the year is not found, all 26 letters count as unused. For example, a year with
			// series A and C yields B and D to Z.
			if (year == null || year.getVoucherNumberSeries(String.valueOf(label)) == null) {
				result.add(String.valueOf(label));
			}
		}
		return result;
	}
}
