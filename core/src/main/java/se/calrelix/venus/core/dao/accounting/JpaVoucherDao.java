/*
 * Queries vouchers through named queries on Voucher: by financial year, by number series, and the
 * highest number used in a series. Each finder binds one Long id. Persisting and deleting come
 * from JpaGenericDao.
 */
package se.calrelix.venus.core.dao.accounting;

import java.util.List;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.Voucher;

public class JpaVoucherDao extends JpaGenericDao<Voucher, Long> implements VoucherDao {

	public JpaVoucherDao(EntityManager entityManager) {
		super(Voucher.class, entityManager);
	}

	@Override
	public List<Voucher> findByFinancialYearId(Long financialYearId) {
		return getManager().createNamedQuery(Voucher.FIND_BY_FINANCIAL_YEAR_ID, Voucher.class)
				.setParameter("financialYearId", financialYearId).getResultList();
	}

	@Override
	public List<Voucher> findBySeriesId(Long seriesId) {
		return getManager().createNamedQuery(Voucher.FIND_BY_SERIES_ID, Voucher.class)
				.setParameter("seriesId", seriesId).getResultList();
	}

	@Override
	public Integer findHighestNumberBySeriesId(Long seriesId) {
		// getSingleResult expects exactly one row from the named query and throws when there are
		// none or several.
		return getManager().createNamedQuery(Voucher.FIND_NEXT_NUMBER_BY_SERIES_ID, Integer.class)
				.setParameter("seriesId", seriesId).getSingleResult();
	}
}
