package se.calrelix.venus.core.dao.accounting;

import java.util.Date;

import se.calrelix.venus.core.dao.GenericDao;
import se.calrelix.venus.core.domain.FinancialYear;

public interface FinancialYearDao extends GenericDao<FinancialYear, Long> {

	/**
	 * The financial year whose start and stop dates enclose the date, or null.
	 */
	FinancialYear findByDate(Date date);
}
