/*
 * Finds the financial year that covers a date through the FIND_BY_DATE named query. The other
 * operations come from JpaGenericDao.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.TemporalType;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.FinancialYear;

public class JpaFinancialYearDao extends JpaGenericDao<FinancialYear, Long> implements FinancialYearDao {

	public JpaFinancialYearDao(EntityManager entityManager) {
		super(FinancialYear.class, entityManager);
	}

	@Override
	public FinancialYear findByDate(Date date) {
		// A null date returns null without running a query.
		if (date == null) {
			return null;
		}
		// TemporalType.DATE binds only the calendar date, so the time of day in the argument does
		// not affect the match.
		return firstOrNull(getManager().createNamedQuery(FinancialYear.FIND_BY_DATE, FinancialYear.class)
				.setParameter("date", date, TemporalType.DATE).getResultList());
	}
}
