/*
 * JpaGenericDao bound to VoucherNumberSeries with Long ids; it adds no queries of its own.
 */
package se.calrelix.venus.core.dao.accounting;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.VoucherNumberSeries;

public class JpaVoucherNumberSeriesDao extends JpaGenericDao<VoucherNumberSeries, Long> implements VoucherNumberSeriesDao {

	public JpaVoucherNumberSeriesDao(EntityManager entityManager) {
		super(VoucherNumberSeries.class, entityManager);
	}
}
