/*
 * Loads all financial years, sorts a copy of the list by start date and stamps each year with the
 * database key from the command base before returning the list.
 */
package se.calrelix.venus.core.service.command.financialyear;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * All financial years, the earliest first, each carrying the fingerprint of its database.
 */
public class FindAllFinancialYearsCommand extends AbstractServiceCommand<List<FinancialYear>> {

	/**
	 * Orders by start date alone, earliest first.
	 */
	static final Comparator<FinancialYear> START_DATE_ORDER = new Comparator<FinancialYear>() {
		@Override
		public int compare(FinancialYear fy1, FinancialYear fy2) {
			return fy1.getStartDate().compareTo(fy2.getStartDate());
		}
	};

	@Override
	public List<FinancialYear> execute() {
		// The DAO result is copied, so sorting never reorders the list the DAO returned.
		List<FinancialYear> result = new ArrayList<FinancialYear>(getDaoFactory().getFinancialYearDao().findAll());
		Collections.sort(result, START_DATE_ORDER);
		for (FinancialYear year : result) {
			year.setFingerprint(getDatabaseKey());
		}
		return result;
	}
}
