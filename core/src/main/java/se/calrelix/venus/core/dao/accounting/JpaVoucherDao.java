package se.calrelix.venus.core.dao.accounting;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.JpaGenericDao;
import se.calrelix.venus.core.domain.Voucher;

public class JpaVoucherDao extends JpaGenericDao<Voucher, Long> implements VoucherDao {

	public JpaVoucherDao(EntityManager entityManager) {
		super(Voucher.class, entityManager);
	}
}
